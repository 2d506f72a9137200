/*
 * Firebase component factory, used via INSTANCE, whose create hands a new rc.d_2 a Provider of j_2
 * rather than an already resolved j_2 instance.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import rc.j_2;

public final class ProviderComponentFactory implements ComponentFactory {
  public static final ProviderComponentFactory INSTANCE = new ProviderComponentFactory();

  private ProviderComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new rc.d_2(componentContainer.getProvider(j_2.class));
  }
}
