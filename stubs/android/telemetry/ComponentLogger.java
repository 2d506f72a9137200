// Stand-in for ML Kit's internal usage logger (ML Kit is not served; its usage reports go to the
// maker's servers, which are not rebuilt). It only names the component it logs for.
package telemetry;

public final class ComponentLogger {

    private final String component;

    private ComponentLogger(String component) {
        this.component = component;
    }

    public static ComponentLogger forComponent(String component) {
        return new ComponentLogger(component);
    }

    public String getComponent() {
        return component;
    }
}
