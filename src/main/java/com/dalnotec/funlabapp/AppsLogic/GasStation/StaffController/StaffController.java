/*
 * Keeps the list of hired staff, rebuilt from the staffController section of the save and written
 * back by getSaveData. hire appends with an id equal to the list size, so ids match list
 * positions. Buildings refer to staff only by these ids, and getAssignedStaff turns a building's
 * slot ids back into members.
 */
package com.dalnotec.funlabapp.AppsLogic.GasStation.StaffController;

import com.badlogic.gdx.utils.Array;
import com.dalnotec.funlabapp.AppsLogic.GasStation.GasStationApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Every staff member hired; buildings keep their ids in their staff slots.
 */
public class StaffController {
    /**
     * The money cost of one hire, charged by the staff dialog and shown on its buttons.
     */
    public final static int HirePrice = 500;

    public Array<Staff> staff = new Array<Staff>();

    public StaffController(GasStationApp app) {
        JsonObject saved = app.gameStateController.data.getAsJsonObject("staffController");
        if (saved != null) {
            for (JsonElement staffElem : saved.getAsJsonArray("staff")) {
                JsonObject staffObj = staffElem.getAsJsonObject();
                staff.add(new Staff(staffObj.get("id").getAsInt(), staffObj.get("level").getAsInt()));
            }
        }
    }

    public Staff hire() {
        // New staff start at level 1; for example, with three hired, the next one gets id 3 at
        // index 3.
        Staff hired = new Staff(staff.size, 1);
        staff.add(hired);
        return hired;
    }

    /**
     * The staff in a building's slots; -1 marks an empty slot.
     */
    public Array<Staff> getAssignedStaff(Array<Integer> slots) {
        Array<Staff> assigned = new Array<Staff>();
        for (Integer staffId : slots) {
            // Ids outside the list, including the -1 of empty slots, are skipped, so the result
            // can be shorter than the slots; the lookup relies on ids matching list positions.
            if (staffId >= 0 && staffId < staff.size) {
                assigned.add(staff.get(staffId));
            }
        }
        return assigned;
    }

    public JsonElement getSaveData() {
        JsonArray staffArray = new JsonArray();
        for (Staff member : staff) {
            JsonObject staffObj = new JsonObject();
            staffObj.addProperty("id", member.id);
            staffObj.addProperty("level", member.level);
            staffArray.add(staffObj);
        }
        JsonObject jObject = new JsonObject();
        jObject.add("staff", staffArray);
        return jObject;
    }
}
