/*
 * Prompt that asks nothing: it runs the supplied update action at once, whatever the version code.
 */
package app.inappupdate;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class DirectUpdatePrompt implements UpdatePrompt
{
	@Override
	public void prompt (final int availableVersionCode, @NotNull final Function0<Unit> doUpdate)
	{
		doUpdate.invoke();
	}
}
