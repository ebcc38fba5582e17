/**
 * Stack of ints whose array grows by one slot per push after the first, copying every item each
 * time; the top is the last element.
 */
public final class IntStack {

    public int[] items;  
    public int count;    

    public IntStack() {
        items = new int[1]; 
        count = 0;             
    }

    public final void push(int value) {
        count++;

        if (count == 1) 
        {
            items[0] = value;
        }
        else 
        {
            int[] newArray = new int[items.length + 1];
            int i;

            for (i = 0; i < items.length; i++) 
            {
                newArray[i] = items[i];
            }

            newArray[i] = value;
            items = newArray;
        }
    }

    /**
     * Returns -1 when empty, the same value as a pushed -1.
     */
    public final int peek() {
        if (count > 0) 
        {
            return items[items.length - 1];
        }
        return -1;
    }


    public final boolean isEmpty() {
        if (count > 0) 
        {
            return false;
        }
        return true;
    }
}
