/*
 * Answers the remove-bet confirmation. On yes, it reports ticket i's id, its game j's id, that
 * game's odd value and the ticket's stake to the adapter's mListener; no does nothing.
 */
package com.helper;

import com.Syrarex.Football.BookieDialog;

class RemoveBetBookieListener implements
		BookieDialog.BookieDialogInterface {
	final BetSlipHistoryAdapter adapter;

	final int i;

	final int j;

	RemoveBetBookieListener(BetSlipHistoryAdapter adapter, int i, int j) {
		super();
		this.adapter = adapter;
		this.i = i;
		this.j = j;
	}

	@Override
	public void OnBookieYesButton(int click) {
			adapter.mListener.OnRemoveBetFromTicket(adapter.tickets
					.get(i).getId(), adapter.tickets.get(i)
					.getGames().get(j).getId(), adapter.tickets.get(i)
					.getGames().get(j).getUserGameOddValue(), adapter.tickets
					.get(i).getBet());
	}

	@Override
	public void OnBookieNoButton(int click) {

	}
}
