/*
 * Abstract base whose one public constructor takes an ignored marker and reaches the private
 * no-argument one.
 */
package app.state;

import base.AbstractBase;
import base.BaseContract;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class EventBase extends AbstractBase implements BaseContract {
    private EventBase() {
        super();
    }

    public EventBase(DefaultConstructorMarker marker) {
        this();
    }
}
