/*
 * Firebase component factory reached through the stateless INSTANCE; create ignores the container
 * and returns a fresh j_2 on every call.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import rc.j_2;

public final class DefaultComponentFactory implements ComponentFactory {
  public static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

  private DefaultComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new j_2();
  }
}
