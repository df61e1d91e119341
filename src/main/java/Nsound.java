/**
 * Holds an ok flag that starts true; start performs no work.
 */
public class Nsound {

    boolean ok = true;
    private static final byte[] BASE_FIRE_SOUND_BYTES = new byte[]{};

    public Nsound() {
    }

    public void start() {
       
    }
}
