package cardreader;

/**
 * Stand-in for the card reader device. A run or test plugs one in and hands it swipes; the app
 * finds it, connects, and hears of swipes and of the reader being unplugged.
 */
public class CardReader {

    public interface Listener {
        void onConnected();

        void onDisconnected();

        void onSwipe(String maskedCardNumber, String cardHolderName, String expiryYymm);
    }

    private static CardReader pluggedIn;
    private Listener listener;

    public static void plugIn(CardReader reader) {
        pluggedIn = reader;
    }

    public static void unplug() {
        if (pluggedIn != null && pluggedIn.listener != null) {
            Listener l = pluggedIn.listener;
            pluggedIn.listener = null;
            l.onDisconnected();
        }
        pluggedIn = null;
    }

    public static CardReader find() {
        return pluggedIn;
    }

    public void connect(Listener listener) {
        this.listener = listener;
        listener.onConnected();
    }

    public void disconnect() {
        listener = null;
    }

    public boolean isConnected() {
        return listener != null;
    }

    public void swipe(String maskedCardNumber, String cardHolderName, String expiryYymm) {
        if (listener != null) {
            listener.onSwipe(maskedCardNumber, cardHolderName, expiryYymm);
        }
    }
}
