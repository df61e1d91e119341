/**
 * Holds a single power value, zero until setPower replaces it.
 */
class Heater {

    int power = 0;

    public Heater() {
    }

    public void setPower(int p) {
        power = p;
    }
}
