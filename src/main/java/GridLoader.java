import java.io.DataInputStream;

public final class GridLoader {

	/**
	 * Returns a tile grid read from the specified resource.
	 * 
	 * @param fileName
	 *            Name of the file to read the grid from.
	 * @return The grid of shorts stored in the file.
	 */

	public static short[][] loadGrid(String fileName) throws Exception {

		// The name is resolved relative to java.lang.String, so it needs a leading '/'.
		DataInputStream dis = new DataInputStream((new String())
				.getClass().getResourceAsStream(fileName));

		// Format: big-endian short rows, short columns, then rows*columns shorts in row-major
		// order.
		short rows = dis.readShort();
		short columns = dis.readShort(); 

		short[][] grid = new short[rows][columns];

		for (int row = 0; row < rows; ++row)
			for (int col = 0; col < columns; ++col)
				grid[row][col] = dis.readShort();

		return grid;

	}

}
