/*
 * Keeps a five-entry high-score table of names and scores, plus version and enabled fields, in one
 * record of a named RMS record store. save writes everything into record 1, adding it when the
 * store is empty, and load reads it back into the existing arrays. findRank and insertScore place
 * a new score, and insertScore saves at once.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class ScoreStore {

    private RecordStore store;
    private String storeName;
    public String[] names;  
    public int[] scores;    
    public boolean enabled;
    public int version;  
    /**
     * Placeholder names and zero scores stay until load replaces them.
     */
    public ScoreStore(String name) {
        this.names = new String[]{ "WE", "ARE","CCC", "DDD", "EEE" };
        this.scores = new int[]{ 0, 0, 0, 0,0};

       
        this.storeName = name;
    }

    public final void save() {
        ByteArrayOutputStream byteOut = null;
        DataOutputStream dataOut = null;

        try 
        {
            store = RecordStore.openRecordStore(storeName, true);
            byteOut = new ByteArrayOutputStream();
            dataOut = new DataOutputStream(byteOut);

            // Record layout: int version, boolean enabled, then for each entry a UTF name and an
            // int score; load reads in exactly this order.
            dataOut.writeInt(version);          
            dataOut.writeBoolean(enabled);      

            int len = names.length;
            for (int i = 0; i < len; i++) 
            {
                dataOut.writeUTF(names[i]);
                dataOut.writeInt(scores[i]);
            }

            byte[] data = byteOut.toByteArray();

            // Record ids start at 1, so record 1 is overwritten once it exists and otherwise added
            // as the first record.
            if (store.getNumRecords() > 0) 
            {
                store.setRecord(1, data, 0, data.length);
            }
            else 
            {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception ex) 
        {
            System.out.println("Error in writing data " + ex);
        } finally 
        {
            try 
            {
                if (store.getNumRecords() != 0) 
                {
                    byteOut.close();
                    dataOut.close();
                }
                store.closeRecordStore();
            } catch (Exception ex) {
                System.out.println("Exception while closing record after writing " + ex);
            }
        }
    }

    public final void load()
    {
        ByteArrayInputStream byteIn = null;
        DataInputStream dataIn = null;

        try 
        {
            try 
            {
                store = RecordStore.openRecordStore(storeName, true);
            } catch (RecordStoreNotFoundException e) 
            {
               
                return;
            }

            // An empty store restores the defaults; nothing is written until save.
            if (store.getNumRecords() == 0) 
            {
                // Set default scores
                names = new String[]{  "WE", "ARE","CCC", "DDD", "EEE" };
                scores = new int[]{0, 0,0, 0, 0};
            }
            else 
            {
                byte[] rawData = store.getRecord(1);
                byteIn = new ByteArrayInputStream(rawData);
                dataIn = new DataInputStream(byteIn);

                version = dataIn.readInt();      // Read version
                enabled = dataIn.readBoolean();  // Read enabled flag

                // Reads as many entries as names holds, into the arrays already present.
                int len = names.length;
                for (int i = 0; i < len; i++) 
                {
                    names[i] = dataIn.readUTF();
                    scores[i] = dataIn.readInt();
                }
            }
        } catch (Exception ex) 
        {
            System.out.println("Exception While reading   RMS " + ex);
        } finally 
        {
            try 
            {
                if (store.getNumRecords() != 0) 
                {
                    byteIn.close();
                    dataIn.close();
                    System.gc();
                }
                store.closeRecordStore();
            } catch (Exception ex) 
            {
                System.out.println("Error in closing Rms while reading   " + ex);
            }
        }
    }

    /**
     * Returns the first slot with a strictly lower score, so ties rank below existing entries. For
     * example, 40 against {50, 40, 30, 0, 0} gives 2; it returns -1 when no slot is beaten.
     */
    public final int findRank(int score) {
        int len = scores.length;
        for (int i = 0; i < len; i++) 
        {
            if (score > scores[i]) 
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * rank must be 0..4, such as a non-negative findRank result. Lower entries shift down one
     * place and the last is dropped; for rank 1, slot 3 goes to 4, 2 to 3 and 1 to 2.
     */
    public final void insertScore(int rank, int score, String name) 
    {
        byte len = (byte) scores.length;

        for (int i = len - 1; i > rank; i--) 
        {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }

        scores[rank] = score;
        names[rank] = name;

        save();
        }
}
