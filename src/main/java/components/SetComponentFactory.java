/*
 * Firebase component factory whose create asks the container for the set of every registered
 * qc.c_2.a_2, such as RegistrationComponentFactory builds, and wraps it in qc.c_2.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class SetComponentFactory implements ComponentFactory {
  public static final SetComponentFactory INSTANCE = new SetComponentFactory();

  private SetComponentFactory() {
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    Set setOf = componentContainer.setOf(qc.c_2.a_2.class);
    return new qc.c_2(setOf);
  }
}
