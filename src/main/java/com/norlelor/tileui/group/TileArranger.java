package com.norlelor.tileui.group;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;

import java.util.LinkedList;

/**
 * Keeps per-type pools of text and image tiles that are reused last-in, first-out.
 */
public class TileArranger {

    private final String TAG = "TileRecycler";

    private static final TextTile textTileTemplate = new TextTile();
    private static final ImageTile imageTileTemplate = new ImageTile();
    private final LinkedList<TextTile> textTilePool = new LinkedList<TextTile>();
    private final LinkedList<ImageTile> imageTilePool = new LinkedList<ImageTile>();


    public TileArranger(){

    }

    /**
     * Returns null for any tile that is neither a TextTile nor an ImageTile.
     */
    private Tile obtainCopy(final Tile src){
        Tile dst = null;
        if(src instanceof TextTile) {
            dst = textTilePool.isEmpty() ? new TextTile() : textTilePool.removeLast();
        }else if( src instanceof ImageTile) {
            dst = imageTilePool.isEmpty() ? new ImageTile() : imageTilePool.removeLast();
        }
        if(dst != null) {
            dst.clone( src );
        }
        return dst;
    }



    /**
     * Resets the tile to a blank template before pooling, so a reused tile carries no earlier
     * state.
     */
    public void recycle(final Tile tile){
        if(tile == null) return;
        if(tile instanceof TextTile) {
            tile.clone( textTileTemplate );
            textTilePool.addLast( (TextTile) tile );
        }else if ( tile instanceof  ImageTile){
            tile.clone( imageTileTemplate );
            imageTilePool.addLast( (ImageTile) tile );
        }
    }




    /**
     * A null array gives null, and unsupported or null entries give null slots.
     */
    public Tile[] obtainCopies(final Tile[] srcs) {
        if( srcs == null )
            return null;
        Tile[] dsts = new Tile[srcs.length];

        for( int loop = 0; loop < srcs.length; ++loop ) {
            dsts[loop] = obtainCopy( srcs[loop] );
        }
        return dsts;
    }




}
