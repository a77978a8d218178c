package com.dortavex.runonlne;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept in RMS, one record store a key, so they outlive the run.
 */
public final class Settings {

    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * A key never saved gives "".
     */
    public static String load(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return new String(data);
        } catch (Exception e) {
            return "";
        }
    }
}
