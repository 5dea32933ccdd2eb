/*
 * Walks the grid's tiles column by column, calling writeToFile for each cell, and checks the
 * grid's released flag before and after every cell so a release stops the run at the next check.
 * Any exception is printed and ends the run.
 */
package app.pdf.thumbnail;

import app.notify.TaskExecutor;

public class PageRenderTask extends TaskExecutor.CancellableTask
{
    public final TileCache grid;

    public PageRenderTask(TileCache grid, String name)
    {
        super(name);
        this.grid = grid;
    }

    @Override public void run()
    {
        try
        {
            for(int c = 0; c < grid.columns; c++)
            for(int r = 0; r < grid.rows; r++)
            {
                if(grid.released)
                    return;

                TileCache.Tile tile = null;
                tile.writeToFile(grid.tiles[c][r]);

                if(grid.released)
                    return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
