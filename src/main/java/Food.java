/**
 * Tracks one food item's heat: each burn call adds heat to temp, clamps it at 1440 and sets tan
 * once that cap is reached, then derives cookStage from temp in steps of 120.
 */
class Food {

    int type = 0;
    int position = 0;
    int temp = 0;
    int tan = 0;
    int cookStage = 0;
    int smoke = 0;

    public Food() {
    }

    public void setPosition(int p) {
        position = p;
    }

    public void setType(int t) {
        type = t;
    }

    public void burn(int heat) {
        // once the cap is reached the food is marked as burnt
        if (temp >= 1440) {
            tan = 1;
            temp = 1440;
        } else {
            temp += heat;
        }

        int tempStep = temp / 120;

        // temp 0 to 479 gives stage 0, 480 to 1199 stage 1, 1200 and up stage 2; for example 500 /
        // 120 = 4, so stage 1.
        if (tempStep <= 3) {
            cookStage = 0;
        } else if (tempStep <= 9) {
            cookStage = 1;
        } else {
            cookStage = 2;
        }
    }
}
