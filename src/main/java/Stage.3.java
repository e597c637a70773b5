import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stage {

    public Image[] images = null;
    public Image[] effectImages = null;

    public byte[][] frameRects = null;
    public Image background = null;

    public byte mode;

    public Image panelImage = null;

    private Image[] buttonImages = null;

    public ImageRenderer resources;

        /**
         * Draws the panel with five selectable rows and highlights the row at mode.
         */
        public final void drawPanel(Graphics g) {

            // パネル描画
            resources.drawNineSlice(g, panelImage,
    				resources.clipWidth/4+10,
            				resources.clipHeight/2-80,
            				resources.clipWidth/4*2-20,
            				167);

            // 選択ボタン描画
    		for (int i=0; i<5; i++) {
    			resources.drawNineSlice(g, this.buttonImages[0],
    					resources.clipWidth/6*2+1,
    					resources.clipHeight/2-68+i*30,
    					this.background.getWidth(), 22);

    			// Drawn after the plain button so the highlight covers it; rows are 30 pixels
    			// apart, so mode is expected to be 0 to 4.
    			resources.drawNineSlice(g, this.buttonImages[1],
    					resources.clipWidth/6*2+1,
    					resources.clipHeight/2-68+this.mode*30,
    					this.background.getWidth(), 22);
    		}

            // 項目テキストを描画
    		for (int i=0; i<5; i++) {
    	        // Text is drawn last so it sits on top of the buttons; rows read frameRects 1 to
    	        // 5, so it needs at least six entries.
    	        resources.drawFrameBytes(g, this.background,
    	        		resources.clipWidth/6*2+3,
    	        		resources.clipHeight/2-65+i*30,
    	                this.frameRects[i+1], Graphics.TOP|Graphics.LEFT);
    		}
    	}


        /*** 数字描画
         ***/
        public final void drawNumber(Graphics g, Image number, int x, int y, int value) {

            // The image holds ten digit glyphs side by side; integer division drops leftover
            // pixels, so an 85-pixel-wide image gives 8-pixel cells.
            int width = number.getWidth()/10;
            int height = number.getHeight();

            // The digit count picks the branch, so leading zeros are never drawn, and negative
            // values draw nothing.
            if (value/10000 > 0) {
                // ５桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                // Each cell is clipped, then the strip is shifted left by digit*width so only that
                // glyph shows; with width 8, digit 3 in cell 1 draws the strip at x-24+8.
                g.drawImage(number, x-(value/10000*width), y, Graphics.LEFT|Graphics.TOP);

                 // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%10000)/1000)*width+width, y, Graphics.LEFT|Graphics.TOP);

                 // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

                 // ３番目の桁を表示
                g.setClip(x+width*3, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width*3, y, Graphics.LEFT|Graphics.TOP);

                 // ４番目の桁を表示
                g.setClip(x+width*4, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*4, y, Graphics.LEFT|Graphics.TOP);

             } else if (value/1000 > 0) {
                // ４桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-(value/1000*width), y, Graphics.LEFT|Graphics.TOP);

                 // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width+width, y, Graphics.LEFT|Graphics.TOP);

                 // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

                 // ３番目の桁を表示
                g.setClip(x+width*3, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*3, y, Graphics.LEFT|Graphics.TOP);

            } else if (value/100 > 0) {
                // ３桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-((value%1000)/100)*width, y, Graphics.LEFT|Graphics.TOP);

                // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width+width, y, Graphics.LEFT|Graphics.TOP);

                // ２番目の桁を表示
                g.setClip(x+width*2, y, width, height);
                g.drawImage(number, x-(value%10)*width+width*2, y, Graphics.LEFT|Graphics.TOP);

            } else if (value/10 > 0) {
                // ２桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-((value%100)/10)*width, y, Graphics.LEFT|Graphics.TOP);

                // １番目の桁を表示
                g.setClip(x+width, y, width, height);
                g.drawImage(number, x-(value%10)*width+width, y, Graphics.LEFT|Graphics.TOP);

            } else if (value >= 0) {
                // １桁表示
                // ０番目の桁を表示
                g.setClip(x, y, width, height);
                g.drawImage(number, x-(value%10)*width, y, Graphics.LEFT|Graphics.TOP);
            }

            // Restore the full-screen clip, or everything drawn afterwards stays clipped to the
            // last digit cell.
            g.setClip(0, 0, resources.clipWidth, resources.clipHeight);
        }
}
