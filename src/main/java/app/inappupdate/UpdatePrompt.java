package app.inappupdate;

import jm.v_2;

import org.jetbrains.annotations.NotNull;

import vm.a_2;

public interface UpdatePrompt
{
	/**
	 * The shown caller passes the version code from the fetched update info; invoking doUpdate
	 * starts an immediate update.
	 */
	void prompt(final int availableVersionCode, @NotNull final a_2<v_2> doUpdate);
}
