// Stand-in for the handler object of the unidentified library in x5/a_2.java (not served).
package x5;

public class c_2 {
}
