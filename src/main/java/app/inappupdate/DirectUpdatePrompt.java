package app.inappupdate;

import jm.v_2;

import org.jetbrains.annotations.NotNull;

import vm.a_2;

/**
 * Never asks the user: every prompt runs doUpdate at once.
 */
public final class DirectUpdatePrompt implements UpdatePrompt
{
	@Override
	public void prompt (final int availableVersionCode, @NotNull final a_2<v_2> doUpdate)
	{
		doUpdate.invoke();
	}
}
