import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * class that defines an animation engine
 * used for controlling game character animations
 * and for handling tiled images
 *
 */
public final class Animation
{
    /**
     * Four ints per source rectangle (x, y, w, h); draw reads rectangle n at index 4*n.
     */
    int[] sourceRects;
    /**
     * A start and end frame index per sequence, both inclusive; the array has one spare slot past
     * the last pair.
     */
    int[] sequenceRanges;
    /**
     * Two ints per frame: the first and last index of that frame's data in frameData, both
     * inclusive.
     */
    int[] frameBounds;
    /**
     * Each frame takes 7 header ints followed by 4 ints per part.
     */
    int[] frameData;
    /**
     * imageInfo[0] is the sheet width used for mirrored tiled drawing; imageInfo[1] is 1 for one
     * image per rectangle and 0 for a single tiled image.
     */
    int[] imageInfo;
	
    // images
    Image[] images;
    /*
     * this array holds various parameters of the current Animation
     * state[0] = current Sequence
     * state[1] = current Frame
     * state[2] = frames in current Sequence
     * state[3] = current game tic for controlling animation speed
     * state[4] = Latency in number of tics to hold current frame
     * state[5] = x-offset
     * state[6] = y-offset
     * state[7] = start index of the current frame in frameData
     * state[8] = end index of the current frame in frameData
     * state[9] = Sequence finish
     */

    int[] state=new int[10];

    /**
     * @param filepath pathname of ANU file...
     */
    public Animation(String filepath, boolean initImages)
    {

        // Any read error is printed and swallowed, so later arrays may stay null and setSequence
        // will then throw.
        try{
            
            // create the primary input stream
            DataInputStream input = new DataInputStream(getClass().getResourceAsStream(filepath));
            int source = 0,i,j;
           
            //read the block for sourceRectangles
            int numSourceRects = input.readShort();
            // Counts are signed shorts; a negative count makes the array allocation throw, which
            // the catch below absorbs.
            sourceRects = new int[numSourceRects*4];
            for(source=0; source < numSourceRects; source++){
                 int x = input.readShort();
                 int y = input.readShort();
                 int w = input.readShort();
                 int h = input.readShort();
                 sourceRects[4*source + 0] = x;
                 sourceRects[4*source + 1] = y;
                 sourceRects[4*source + 2] = w;
                 sourceRects[4*source + 3] = h;
            }
            
            //read the sequence ranges block
            int numSequenceRanges = input.readByte();
            // The count is a signed byte, so at most 127 sequences can be read.
            sequenceRanges = new int[2*numSequenceRanges + 1];
            for(i=0; i < numSequenceRanges; i++){
                 int start = input.readShort();
                 sequenceRanges[2*i + 0] = start;
                 int end = input.readShort();
                 sequenceRanges[2*i + 1] = end;
            }
                
            //read the animation data block
            int n_frames = input.readShort();
            int n_frameparts = input.readShort();

            //first set the frame bounds block
            frameBounds = new int[n_frames*2];
            int flatStart = 0;
            // Example: 3 frames with 5 parts in total need 3*7 + 5*4 = 41 ints. n_frameparts must
            // equal the sum of all n_parts, or the writes overflow this array.
            frameData = new int[n_frames*7 + n_frameparts*4];
            
            for( i = 0; i < n_frames; i++){
            
                int n_parts = input.readByte();

                int extra_x = input.readShort();
                int extra_y = input.readShort();
                
                int latency = input.readByte();

                int rect_x = input.readShort();
                int rect_y = input.readShort();
                int rect_w = input.readShort();
                int rect_h = input.readShort();
                
                frameBounds[2*i + 0] = flatStart;

                frameData[flatStart++] = extra_x;
                frameData[flatStart++] = extra_y;
                // setFrame reads this third header value as the frame's hold time in tics.
                frameData[flatStart++] = latency;
                frameData[flatStart++] = rect_x;
                frameData[flatStart++] = rect_y;
                frameData[flatStart++] = rect_w;
                frameData[flatStart++] = rect_h;

               
                for( j = 0; j < n_parts; j++){
                    int frame = input.readShort();
                    int flip = input.readByte();
                    int x = input.readShort();
                    int y = input.readShort();

                    frameData[flatStart++] = frame;
                    frameData[flatStart++] = flip;
                    frameData[flatStart++] = x;
                    frameData[flatStart++] = y;

                }
                // Stores an inclusive end. A frame with no parts ends at its 7th header int, so
                // draw's part loop does not run.
                frameBounds[2*i + 1] = flatStart -1;
                
             }
            imageInfo=new int[2];
            // Read after all frames, so this value must be last in the file.
            imageInfo[0]=input.readShort();
            imageInfo[1]=((initImages)?1:0);
            
            input.close();
            
       }catch(Exception e){System.out.println("err in reading anu file"+e);}
  
   
  }


    /**
     * should be called before using the Animation;
     * sets up the images required by the Animation
     */

    final void initImages(Image img)

    {
        if(imageInfo[1]==1)
        {
            // multiple image animation
            images = new Image[sourceRects.length];
            for(int i=0;i<sourceRects.length;i++)
            {
            }

        }
        else
        {
            // tiled animations
            images = new Image[1];
            // In tiled mode every part is cut from this one image by clipping.
            images[0]=img;

        }

    }
/*
 *sets the offset when drawing the sprite.because we need to draw exactly where we are located in the map
 *while drawing
 */
    public final void setOffset(int xf, int yf)

    {

    // These offsets are added to every part's position in draw.
    state[5] = xf;

    state[6] = yf;

    }
/*
 * set a particular animation Sequence for the animation to run from
 * and start it at its first frame
 */
    public final void setSequence(int value)

    {

    int start, end;



    state[0] = value;

    // value must be a valid sequence index; out-of-range values throw here, and nothing catches
    // them.
    start = sequenceRanges[2*state[0]];

    end = sequenceRanges[2*state[0] + 1];

    // The range is inclusive: start 4 and end 7 give 4 frames.
    state[2] = end - start + 1;

    // Clears the finished flag that a non-looping update sets.
    state[9] = 0;

    setFrame ( 0 );

  }
/*
 * choose the frame to be shown from the particular sequence
 * assume frame is between 0->state[2]-1
 */
    
    private  void setFrame(int frameNo)
    {
        // Resetting the tic counter makes the new frame hold for its full latency.
        state[3] = 0;



        state[1] = frameNo;

        int currentSequenceStart = sequenceRanges[2*state[0]];



        // Sequence frames map to global frame numbers: with start 4, frame 2 is global frame 6,
        // read from frameBounds[12] and [13].
        state[7] = frameBounds[2*(currentSequenceStart + state[1])];

        state[8] = frameBounds[2*(currentSequenceStart + state[1]) + 1];



        state[4] = frameData[state[7]+2]; 

    }
 /**
 *   public methods
 * @param loop if true the Sequence is played in a loop
 * @param restart restart the Sequence to be continued from
 */
 	public final void update(boolean loop, int restart)
    {
        try{
            //check with the current frame
            state[3] += 1;
            // Check our counter and advance the frame when the time is right; a finished
            // non-looping Sequence stays on its last frame until setSequence() is called again
            if (state[3] < state[4]) return;
        
            int newFrame  = state[1] + 1;

            if (loop)
            {
               // Example with 4 frames: frame 3 advances to 4, wraps to 0 and becomes restart.
               // restart must be below state[2].
               newFrame %= state[2];
               if (newFrame == 0) newFrame = restart;
            }
            else
            {
                if (newFrame >= state[2])
                {
                   // Stays on the last frame and flags the sequence as finished; later updates
                   // keep re-setting this frame.
                   newFrame = state[2] - 1;
                   state[9] = 1;
                }
            }
            setFrame(newFrame);
        }catch(Exception e){System.out.println("ANU_error in update"+e);}
    
    }
/**
 * draws the current frame
 * @param g object of the graphics context
 * @param bx left coordinate of the visible area
 * @param by upper coordinate of the visible area
 * @param rev true to draw the frame mirrored horizontally
 */
	public final void draw (Graphics g, int bx, int by,boolean rev)
    {
        // The Nokia DirectGraphics object is only needed to draw flipped images.
        DirectGraphics dg=DirectUtils.getDirectGraphics(g);
        //add to the starting frame n_part parts
        int baseFrame = state[7] + 7;
        
        boolean multiImage=imageInfo[1]==1;
        try{
        // while end frame do process from sequencestart...
        while( baseFrame < state[8] )
        { 
            int frame,flip,x,ix, y, iy,rect_w,rect_h;
            // Each part holds a source rectangle index, a flip flag, an x offset and a y offset.
            frame  = frameData[baseFrame++];      // frame no of part
            flip = frameData[baseFrame++];      // flip flag of part
            
            int temp= 4*frame;
            int rect_x = sourceRects[temp++];
            int rect_y = sourceRects[temp++];
            rect_w = sourceRects[temp++];
            rect_h = sourceRects[temp++];
            // When rev is set, each part's flip is inverted and its x becomes -(w + x), so the
            // part's right edge lands where its left edge was.
            flip=((rev)?1-flip:flip);
            
            //then coords...
            x=state[5]+(rev ? - ( rect_w + frameData[baseFrame++]) : frameData[baseFrame++]);
            y=state[6]+ frameData[baseFrame++];
            // Converts map coordinates to screen coordinates relative to the visible area.
            ix=x-bx;
            iy=y-by;

           
            // draw the frame
            if(multiImage)
            {
                if(flip==0)
                {
                    g.drawImage(images[frame],ix,iy, g.TOP | g.LEFT);
                }
                else
                    {
                    dg.drawImage(images[frame],ix,iy, g.TOP | g.LEFT,DirectGraphics.FLIP_HORIZONTAL);
                    }
            }
               else{
            // The clip is replaced rather than intersected and is not restored, so it stays at the
            // last part's rectangle after draw returns.
            g.setClip(ix,iy,rect_w,rect_h);
            if(flip==0)
                g.drawImage(images[0],(ix-rect_x),(iy-rect_y), g.TOP | g.LEFT);
            else
            {
                // The sheet is drawn flipped, so the rectangle's left edge moves to width - x - w:
                // with width 100, x 10 and w 20 it is at 70.
                int initdrawx=imageInfo[0]-rect_x-rect_w;
                dg.drawImage(images[0],(ix-initdrawx),(iy-rect_y), g.TOP | g.LEFT,DirectGraphics.FLIP_HORIZONTAL);
            }
            }
             }
        }catch(Exception e){System.out.println("ANU_ error in draw"+e);}
    }

 }
