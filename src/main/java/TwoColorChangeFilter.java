import java.awt.image.RGBImageFilter;

/**
 * Two-colour replacing filter: every pixel of colour (r1,g1,b1) becomes (r2,g2,b2) and every pixel
 * of colour (r3,g3,b3) becomes (r4,g4,b4). Any other colour is left as it is; alpha is kept.
 */
public class TwoColorChangeFilter extends RGBImageFilter
{
    private int from1, to1;//１組目　元色→新色
    private int from2, to2;//２組目　元色→新色

    public TwoColorChangeFilter(int r1,int g1,int b1, int r2,int g2,int b2
                               ,int r3,int g3,int b3, int r4,int g4,int b4) {
        from1 = (r1 << 16) | (g1 << 8) | b1;
        to1   = (r2 << 16) | (g2 << 8) | b2;
        from2 = (r3 << 16) | (g3 << 8) | b3;
        to2   = (r4 << 16) | (g4 << 8) | b4;
        canFilterIndexColorModel = true;//色だけの変換
    }

    public int filterRGB(int x, int y, int rgb) {
        int alpha = rgb & 0xff000000;//アルファ値はそのまま
        int col = rgb & 0xffffff;
        if(col == from1){
            return alpha | to1;
        }else if(col == from2){
            return alpha | to2;
        }
        return rgb;
    }
}
