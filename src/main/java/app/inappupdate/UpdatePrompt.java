/*
 * Hook that decides whether and when to run the supplied update action.
 */
package app.inappupdate;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public interface UpdatePrompt
{
	void prompt(final int availableVersionCode, @NotNull final Function0<Unit> doUpdate);
}
