package com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController;

/**
 * A hired staff member. Each level adds a tenth to the income factor of the building it works in.
 */
public class Staff {
    public int id;
    public int level;

    public Staff(int id, int level) {
        this.id = id;
        this.level = level;
    }

    public float getLevelMultiplierPercentage(int level) {
        return 0.1f * level;
    }
}
