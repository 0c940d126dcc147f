import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Builds the framed image of one message. The frames grow outward around the shape of the letters,
 * one pixel ring at a time, frame 1 nearest the text; the shadow of the whole shape lies behind.
 */
public class ThreeDFrame
{
    private Component comp;//イメージ作成・ImageObserver
    private int w, h;//イメージサイズ
    private boolean[] fill;//形（文字＋枠）
    private int[] col;//枠・影の色　0は背景色

    public ThreeDFrame(Component comp) {
        this.comp = comp;
    }

    /**
     * In src the text is Cdl on Cul, and a Cul pixel is empty. For frame i, LineW_W3[i] rings of 3D
     * border (col_Line_W2[i] left of and above the shape, col_Line_W3[i] right of and below it),
     * then LineW_W1[i] rings of out-frame line in col_Line_W1[i]. The shape is then repeated at
     * (Shadow_x, Shadow_y) in col_Shadow on empty pixels only; the rest and the letters' own pixels
     * become col_bg. Returns a complete opaque image of src's size.
     */
    public Image makeFrame(Image src, Color col_bg, Color Cul, Color Cdl, Color col_Shadow
                          , int Shadow_x, int Shadow_y, int ShiftX, int ShiftY
                          , Color[] col_Line_W1, int[] LineW_W1, Color[] col_Line_W2
                          , Color[] col_Line_W3, int[] LineW_W3) {
        //元イメージ取り込み
        PixelGrabber pg = new PixelGrabber(src, 0, 0, -1, -1, true);
        try{
            pg.grabPixels();
        }catch(InterruptedException e){
            return null;
        }
        w = pg.getWidth();
        h = pg.getHeight();
        int[] srcPix = (int[])pg.getPixels();
        fill = new boolean[w * h];
        col = new int[w * h];
        //文字部分（Cul以外）をずらして形にする
        int empty = Cul.getRGB() & 0xffffff;
        for(int y=0; y<h; y++){
            for(int x=0; x<w; x++){
                int tx = x + ShiftX, ty = y + ShiftY;
                if((srcPix[y*w+x] & 0xffffff) != empty && tx >= 0 && tx < w && ty >= 0 && ty < h){
                    fill[ty*w+tx] = true;
                }
            }
        }
        //枠作成　内側から１リングづつ
        for(int i=0; i<col_Line_W1.length; i++){
            for(int r=0; r<LineW_W3[i]; r++){
                ring(col_Line_W2[i].getRGB(), col_Line_W3[i].getRGB());//立体枠
            }
            for(int r=0; r<LineW_W1[i]; r++){
                ring(col_Line_W1[i].getRGB(), col_Line_W1[i].getRGB());//外枠
            }
        }
        //影　空いている所だけ
        if(Shadow_x != 0 || Shadow_y != 0){
            for(int y=0; y<h; y++){
                for(int x=0; x<w; x++){
                    int tx = x + Shadow_x, ty = y + Shadow_y;
                    if(fill[y*w+x] && tx >= 0 && tx < w && ty >= 0 && ty < h && !fill[ty*w+tx]){
                        col[ty*w+tx] = col_Shadow.getRGB();
                    }
                }
            }
        }
        //残りは背景色
        int[] pix = new int[w * h];
        for(int p=0; p<pix.length; p++){
            pix[p] = (col[p] != 0) ? col[p] : col_bg.getRGB();
        }
        return comp.createImage(new MemoryImageSource(w, h, pix, 0, w));
    }

    /**
     * Adds one ring around the shape as it stood before the ring: an empty pixel with a filled
     * 4-neighbour to its right or below takes leftUp, one filled only to its left or above rightDown.
     */
    private void ring(int leftUp, int rightDown) {
        boolean[] before = fill.clone();
        for(int y=0; y<h; y++){
            for(int x=0; x<w; x++){
                int p = y*w+x;
                if(before[p]) continue;
                if((x+1 < w && before[p+1]) || (y+1 < h && before[p+w])){
                    col[p] = leftUp;
                }else if((x > 0 && before[p-1]) || (y > 0 && before[p-w])){
                    col[p] = rightDown;
                }else{
                    continue;
                }
                fill[p] = true;
            }
        }
    }
}
