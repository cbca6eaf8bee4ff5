// Stand-in for the app's server: a refused action; its message is the envelope's info shown to the user.
package standin;

public class Refusal extends RuntimeException {
    public Refusal(String message) {
        super(message);
    }
}
