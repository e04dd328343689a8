/* Part of the backend stand-in (see StubServer): the state shared by several parts' endpoints. */
package vacserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    /** Children by child_id; each holds the columns of ChildEndpoints.CHILD_FIELDS. */
    public final Map<String, Map<String, String>> children = new LinkedHashMap<>();
    /** A child's records (opt, give, skip, Reminder), each with its tag and child_id. */
    public final List<Map<String, String>> records = new ArrayList<>();
    private int nextId = 1000;

    public synchronized Map<String, String> child(String childId) {
        return children.get(childId);
    }

    /** A new child of the user, every column empty, under a fresh id. */
    public synchronized Map<String, String> addChild(String userEmail) {
        Map<String, String> child = new LinkedHashMap<>();
        for (String f : ChildEndpoints.CHILD_FIELDS) {
            child.put(f, "");
        }
        String id = String.valueOf(nextId++);
        child.put("child_id", id);
        child.put("user_id", userEmail);
        children.put(id, child);
        return child;
    }

    /** Removes the child and its records; false when there is no such child. */
    public synchronized boolean removeChild(String childId) {
        if (children.remove(childId) == null) {
            return false;
        }
        for (Iterator<Map<String, String>> it = records.iterator(); it.hasNext(); ) {
            if (childId.equals(it.next().get("child_id"))) {
                it.remove();
            }
        }
        return true;
    }

    /** A new record of the child under tag, with a fresh id in idField. */
    public synchronized Map<String, String> addRecord(String tag, String idField, String childId) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("tag", tag);
        record.put(idField, String.valueOf(nextId++));
        record.put("child_id", childId);
        records.add(record);
        return record;
    }
}
