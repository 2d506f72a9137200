/*
 * Firebase component factory, shared through the stateless INSTANCE, whose create resolves the
 * container's i_2 eagerly and wraps it in a new sc.b_2.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import rc.i_2;

public final class ClientComponentFactory implements ComponentFactory {
  public static final ClientComponentFactory INSTANCE = new ClientComponentFactory();

  private ClientComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new sc.b_2(componentContainer.get(i_2.class));
  }
}
