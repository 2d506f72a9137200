/*
 * Firebase component factory, shared through the stateless INSTANCE, whose create ignores the
 * container and returns the result of the static rc.a_2.a().
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class StaticComponentFactory implements ComponentFactory {
  public static final StaticComponentFactory INSTANCE = new StaticComponentFactory();

  private StaticComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return rc.a_2.a();
  }
}
