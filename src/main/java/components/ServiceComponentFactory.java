/*
 * Firebase component factory whose create resolves i_2 from the container and passes it to a new
 * pc.a_2, the type RegistrationComponentFactory asks a Provider for.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import rc.i_2;

public final class ServiceComponentFactory implements ComponentFactory {
  public static final ServiceComponentFactory INSTANCE = new ServiceComponentFactory();

  private ServiceComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new pc.a_2(componentContainer.get(i_2.class));
  }
}
