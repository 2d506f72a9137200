package app.events;

public class SharedComponentHolder {
    private static SafeEventBus component;

    /**
     * Builds the bus on the first call and returns that same object on every later call.
     */
    public static cl.b_2 getComponent() {
        if (component == null) {
            component = new SafeEventBus(cl.i_2.a);
        }

        return component;
    }

}
