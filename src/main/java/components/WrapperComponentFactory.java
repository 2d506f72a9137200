/*
 * Firebase component factory whose create resolves rc.a_2 from the container eagerly and wraps it
 * in a new rc.b_2; INSTANCE is its stateless shared copy.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class WrapperComponentFactory implements ComponentFactory {
  public static final WrapperComponentFactory INSTANCE = new WrapperComponentFactory();

  private WrapperComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new rc.b_2(componentContainer.get(rc.a_2.class));
  }
}
