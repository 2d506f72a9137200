/*
 * Firebase component factory whose create builds a qc.c_2.a_2 from the class qc.a_2 and a Provider
 * of pc.a_2; SetComponentFactory gathers such objects through setOf.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class RegistrationComponentFactory implements ComponentFactory {
  public static final RegistrationComponentFactory INSTANCE = new RegistrationComponentFactory();

  private RegistrationComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    return new qc.c_2.a_2(qc.a_2.class, componentContainer.getProvider(pc.a_2.class));
  }
}
