package com.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class OnAppExitHelper {
	
	Context context;

	public OnAppExitHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * True only when the top task reports exactly one running activity; an empty task list or any
	 * thrown error gives false.
	 */
	public boolean checkExit(){
		boolean isonapp=true;
		try
        {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //here we get the tasks currently running, at most 5
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(5);
        Iterator< ActivityManager.RunningTaskInfo > iterator = taskInfo.iterator();
        if (!iterator.hasNext())
        {
            return false;
        }
        //only the top task is checked
        ActivityManager.RunningTaskInfo aTaskInfo = iterator.next();
        if(aTaskInfo.numRunning==1)
        {
            isonapp= true;  //if its 1 ,our app is still open and running
        }
        else
        {
        	isonapp=false;
        }
        }
        catch (Throwable e)
        {
            isonapp = false; //without the GET_TASKS permission we get an exception
        }
		return isonapp;
	}

}
