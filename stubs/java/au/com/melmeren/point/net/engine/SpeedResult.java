// Stand-in for SpeedResult, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

/**
 * A speed in metres per second worked out from two fixes, with its accuracy (-1 when unknown).
 */
public final class SpeedResult {

    private final float speed;
    private final float accuracy;

    public SpeedResult(float speed, float accuracy) {
        this.speed = speed;
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public String toString() {
        return "SpeedResult(speed=" + speed + ", accuracy=" + accuracy + ")";
    }
}
