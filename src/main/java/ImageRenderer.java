/*
 * Loads PNG images and makes mirrored copies, and creates a looping MIDI player stored in
 * game.bgmPlayer. It draws single frames cut from sprite sheets under several anchors, nine-slice
 * panels built from a 3x3 image, and text that appears a few characters at a time. Each frame is
 * drawn by clipping to its destination box and drawing the whole sheet offset beneath it. Every
 * draw method ends by setting the clip to 0,0,clipWidth,clipHeight, so those two fields must hold
 * the screen size before any drawing.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

public final class ImageRenderer
{
  /**
   * While these stay at 0, the restored clip is empty and any later draw through the same Graphics
   * is clipped away.
   */
  public int clipWidth=0;
  public int clipHeight=0;
  
  private Stage game;
  /**
   * Cell rectangles of the last image passed to drawNineSlice, rebuilt on every call.
   */
  private int[][] slices;
  public ImageRenderer(Stage aGame)
  {
    game=aGame;
  }
  
  public final Image loadImage(String imageName)
  {
    Image im = null;
    // A null name is only logged; loading still goes ahead, with the path "/null.png".
    if(imageName == null)
    {
      System.out.println("图片为空");
    }
    try
    {
      // Names are read from the resource root with .png added, so "bg" loads /bg.png. On
      // IOException the method returns null.
      im = Image.createImage("/"+imageName+".png");
    }
    catch(IOException e)
    {
      e.printStackTrace();
      System.out.println("图片加载错误");
      }
    return im;
  }
  

  /**用于图片翻转
   */
  public final Image mirrorImage(Image img)
  {
    Image im = null;
    try 
    {
      // Any exception, including one from a null img, is logged and the method returns null.
      im = Image.createImage(img,0,0,img.getWidth(),img.getHeight(),Sprite.TRANS_MIRROR);
    }
    catch(Exception ex)
    {
      System.out.println("翻转"+img+"图片错误!!"+ex);
    }
    return im;
  }
  
  public final void drawImageAnchored(Graphics g, Image image,int x,int y,int refX,int refY,int clipW,int clipH,int anchor)
  {
    // The clip box has its bottom-left corner at (x,y) and measures clipW by clipH. The image is
    // shifted so its source point (refX,refY) lands on the box's top-left. For example, refX=20,
    // refY=10 and a 40-high clip at (100,200) show the image from (20,10) at (100,160).
    g.setClip(x,y-clipH,clipW,clipH);
    g.drawImage(image,x-refX,y+image.getHeight()-refY-clipH,Graphics.BOTTOM|Graphics.LEFT);
    g.setClip(0,0,clipWidth,clipHeight);
  }
  
  public final void drawImageRegion(Graphics g, Image image,int posX,int posY,int refX,int regionWidth,int regionHeight,int anchor)
  {
    // The clip box lies left of and above (posX,posY). The whole image is mirrored and drawn with
    // its bottom-right corner at (posX+refX, posY).
    g.setClip(posX-regionWidth,posY-regionHeight,regionWidth,regionHeight);
    g.drawRegion(image,0,0,image.getWidth(),image.getHeight(),Sprite.TRANS_MIRROR, posX+refX, posY, Graphics.RIGHT|Graphics.BOTTOM);
    g.setClip(0,0,clipWidth,clipHeight);
  }
  
  public final void playMusic(String name)
  {
    InputStream is=getClass().getResourceAsStream(name);

    
    try
    {
      // Exceptions are swallowed; if createPlayer throws, game.bgmPlayer keeps its previous value.
      game.bgmPlayer = Manager.createPlayer(is,"audio/midi");
      // -1 makes it loop without end; the player is only created and set up here, not started.
      game.bgmPlayer.setLoopCount(-1);
      return;
    }
    catch(Exception e)
    {
    }
  }
  
  public final void drawFrameBytes(Graphics canvas, Image sprImg, int destX, int destY, byte[] frame,int anchorMode)
  {
    // frame holds srcX, srcY, width and height; as bytes, each value is limited to -128..127.
    drawImageAligned(canvas, sprImg, destX, destY, frame[0], frame[1], frame[2], frame[3], anchorMode);
  }
  
  public final void drawFrameInts(Graphics canvas, Image sprImg, int destX, int destY,int[] frame,int anchorMode)
  {
    drawImageAligned(canvas,sprImg,destX,destY,frame[0],frame[1],frame[2],frame[3],anchorMode);
  }
  
  /**
   * With TOP|LEFT, frame {32,0,16,16} drawn at (100,50) clips to (100,50,16,16) and draws the
   * sheet at (68,50), so only that frame shows.
   */
  private void drawImageAligned(Graphics g, Image im, int x, int y, int xSrc, int ySrc, int w, int h,  int anchor)
  {
    switch(anchor)
    {
      // 0 is handled like TOP|LEFT. An anchor not listed here draws nothing, though the clip is
      // still reset.
      case 0 :
      case Graphics.TOP | Graphics.LEFT :
        g.setClip(x,y,w,h);
        g.drawImage(im, x - xSrc, y -ySrc,Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.VCENTER | Graphics.HCENTER :
        // Centring halves w and h with >>>1, so a 16-wide frame starts 8 pixels left of x.
        g.setClip(x-(w>>>1),y-(h>>>1),w,h);
        g.drawImage(im,x-xSrc-(w>>>1),y-ySrc-(h>>>1),Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.TOP | Graphics.HCENTER :
        g.setClip(x-(w>>>1),y,w,h);
        g.drawImage(im,x-xSrc-(w>>>1),y-ySrc,Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.TOP | Graphics.RIGHT :
        g.setClip(x-w,y,w,h);
        g.drawImage(im,x-xSrc-w,y-ySrc,Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.BOTTOM | Graphics.HCENTER :
        g.setClip(x-(w>>>1),y-h,w,h);
        g.drawImage(im,x-xSrc-(w>>>1),y-ySrc-h,Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.BOTTOM | Graphics.LEFT :
        g.setClip(x,y-h,w,h);
        g.drawImage(im, x - xSrc, y-ySrc-h,Graphics.TOP | Graphics.LEFT);
        break;
      case Graphics.RIGHT | Graphics.BOTTOM : 
        g.setClip(x-w,y-h,w,h);
        g.drawImage(im,x-xSrc-w,y-ySrc-h,Graphics.TOP | Graphics.LEFT);
        break;
    }
    g.setClip(0,0,clipWidth,clipHeight);
  }
  
  //把图片切成3x3九宫格，四角固定，边和中间平铺填满给定区域
  public final void drawNineSlice(Graphics canvas, Image image, int x, int y, int width, int height)
  {
    // A cell is the image width and height divided by 3 in integer division. Cells are numbered
    // row by row: 0-2 top, 3-5 middle, 6-8 bottom.
    slices = new int[][]{
      {0*image.getWidth()/3,0*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {1*image.getWidth()/3,0*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {2*image.getWidth()/3,0*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {0*image.getWidth()/3,1*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {1*image.getWidth()/3,1*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {2*image.getWidth()/3,1*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {0*image.getWidth()/3,2*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {1*image.getWidth()/3,2*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      {2*image.getWidth()/3,2*image.getHeight()/3,image.getWidth()/3,image.getHeight()/3},
      };
    // The centre is filled first, so the corners and edges drawn after it paint over any centre
    // pieces they overlap.
    if(width >= ((image.getWidth()/3)<<1) && height >= ((image.getHeight()/3)<<1))
    {
      // Tiles run in from both ends and meet with overlap. For width=120 and cell 24 there are
      // (5-2)/2+1 = 2 passes, with tiles at 24 and 48 from the left and at 72 and 48 from the
      // right.
      for(int i = 0; i < ((width/(image.getWidth()/3)-2)>>1)+1; i++)
      {
        for(int j = 0; j < ((height/(image.getHeight()/3)-2)>>1)+1; j++)
        {
          drawFrameInts(canvas,image,x+image.getWidth()/3+i*image.getWidth()/3,y+image.getHeight()/3+j*image.getHeight()/3,slices[4],Graphics.TOP | Graphics.LEFT);
          drawFrameInts(canvas,image,x+width-2*image.getWidth()/3-i*(image.getWidth()/3),y+image.getHeight()/3+j*image.getHeight()/3,slices[4],Graphics.TOP | Graphics.LEFT);
          drawFrameInts(canvas,image,x+width-image.getWidth()/3-image.getWidth()/3-i*image.getWidth()/3,y+height-image.getHeight()/3-image.getHeight()/3-j*image.getHeight()/3,slices[4],Graphics.TOP | Graphics.LEFT);
          drawFrameInts(canvas,image,x+image.getWidth()/3+i*image.getWidth()/3,y+height-image.getHeight()/3-image.getHeight()/3-j*image.getHeight()/3,slices[4],Graphics.TOP | Graphics.LEFT);
        }
      }
    }
    // Corners are drawn at every size, even when the area is under two cells and they overlap each
    // other.
    drawFrameInts(canvas,image,x,y,slices[0],Graphics.TOP | Graphics.LEFT);
    drawFrameInts(canvas,image,x+width-image.getWidth()/3,y,slices[2],Graphics.TOP | Graphics.LEFT);
    drawFrameInts(canvas,image,x,y+height-image.getHeight()/3,slices[6],Graphics.TOP | Graphics.LEFT);
    drawFrameInts(canvas,image,x+width-image.getWidth()/3,y+height-image.getHeight()/3,slices[8],Graphics.TOP | Graphics.LEFT);

    // The top and bottom edges use the same two-ended pass count as the centre, drawn inward from
    // both ends.
    if(width >= ((image.getWidth()/3)<<1))
    {
      for(int i = 0; i < ((width/(image.getWidth()/3)-2)>>1)+1; i++)
      {
        drawFrameInts(canvas,image,x+image.getWidth()/3+i*image.getWidth()/3,y,slices[1],Graphics.TOP | Graphics.LEFT);
        drawFrameInts(canvas,image,x+width-2*image.getWidth()/3-i*image.getWidth()/3,y,slices[1],Graphics.TOP | Graphics.LEFT);
      }
      
      for(int i = 0; i < ((width/(image.getWidth()/3)-2)>>1)+1; i++)
      {
        drawFrameInts(canvas,image,x+image.getWidth()/3+i*image.getWidth()/3,y+height-image.getHeight()/3,slices[7],Graphics.TOP | Graphics.LEFT);
        drawFrameInts(canvas,image,x+width-2*image.getWidth()/3-i*image.getWidth()/3,y+height-image.getHeight()/3,slices[7],Graphics.TOP | Graphics.LEFT);
      }
    }
    if(height >= ((image.getHeight()/3)<<1))
    {
      // Under three cells high there is no room to tile, so one side piece is centered instead.
      // With cell 16 and height 40 it goes at y+12.
      if(height >=( image.getHeight()/3*3))
      {
        for(int j=0;j<((height/(image.getHeight()/3)-2)>>1)+1;j++)
        {
          drawFrameInts(canvas,image,x,y+image.getHeight()/3+j*image.getHeight()/3,slices[3],Graphics.TOP | Graphics.LEFT);
          drawFrameInts(canvas,image,x,y+height-2*image.getHeight()/3-j*image.getHeight()/3,slices[3],Graphics.TOP | Graphics.LEFT);
        }
        
        for(int j=0;j<((height/(image.getHeight()/3)-2)>>1)+1;j++)
        {
          drawFrameInts(canvas,image,x+width-image.getWidth()/3,y+image.getHeight()/3+j*image.getHeight()/3,slices[5],Graphics.TOP | Graphics.LEFT);
          drawFrameInts(canvas,image,x+width-image.getWidth()/3,y+height-2*image.getHeight()/3-j*image.getHeight()/3,slices[5],Graphics.TOP | Graphics.LEFT);
        }
      } else {
        drawFrameInts(canvas,image,x,y+height/2-image.getHeight()/3/2,slices[3],Graphics.TOP | Graphics.LEFT);
        drawFrameInts(canvas,image,x+width-image.getWidth()/3,y+height/2-image.getHeight()/3/2,slices[5],Graphics.TOP | Graphics.LEFT);
      }
    }
    canvas.setClip(0,0,clipWidth,clipHeight);
  }
  
  
  /**
   * 显示message的前offset个字，每行最多12个字自动换行；全部显示完时返回true
   */
  public static boolean drawWrappedText(Graphics g,String message,int offset,int beginX,int beginY,int lineSpacing)
  {
    g.setColor(0xffffff);
    // Returns true without drawing once offset reaches the message length; message must not be
    // null.
    if (offset >= message.length())
    {
      return true;
    }
    int lineNumber = 0;
    int lineLength = 0;
    
    // Draws the first offset characters in lines of up to 12. Offset 30 gives lines of 12, 12 and
    // 6 and stops after the short one. Offset 24 stops after two full lines, because 2*12 is not
    // below 24. Offset 0 draws nothing.
    while ((lineNumber < (offset/12)+1) && (lineNumber * 12 < offset)) 
    {
      lineLength = offset - lineNumber * 12 >= 12 ? 12 : offset - lineNumber * 12;
      // The post-increment uses the current row for y and then moves lineNumber on to the next
      // row.
      g.drawSubstring(message, lineNumber * 12, lineLength, beginX, beginY + lineNumber++ * lineSpacing, Graphics.TOP | Graphics.LEFT);
      if (lineLength < 12)
      {
        break;
      }
    }

    // False means part of the message is still hidden.
    return false;
  }
}
