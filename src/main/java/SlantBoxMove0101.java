/*
 * Animates parameter-supplied messages that bounce around the applet area, moving on to the next
 * message at every horizontal bounce. init parses all applet parameters, measures each message,
 * builds the pen pattern and frame settings and, when the frames have a positive total size,
 * prerenders one embossed image per message through embossAnimationImage; it also creates the
 * offscreen buffer ScrImage. start launches run, which every TIME milliseconds calls calcXY to
 * move the text, redraws ScrImage while holding the applet's lock and requests a repaint; update
 * and paint only copy ScrImage. stop ends the loop by clearing thread, and run depends on
 * everything init builds.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.util.StringTokenizer;

/**
 * The applet itself is the Runnable handed to the thread in start, so run, calcXY and paint all
 * share the fields below.
 */
public class SlantBoxMove0101 extends Applet implements Runnable
{
    /**
     * Identity of the live animation thread: run loops only while this equals its own thread, so
     * stop setting it to null ends the loop after the current sleep and frame.
     */
    private Thread thread;
    /**
     * Milliseconds slept before each frame, from the thread parameter; 1500 when it does not
     * parse, and left at 0 when the parameter is absent.
     */
    private int TIME;
    /**
     * Offscreen buffer the size of the applet; run redraws it whole each frame and paint only
     * copies it, so the screen never shows a half-drawn frame.
     */
    private Image ScrImage;
    /**
     * Graphics of ScrImage kept for the applet's life; run translates its origin each frame and
     * must undo every translate in the same frame, or the offsets would pile up.
     */
    private Graphics ScrGC;
    private Color BG_Color = Color.white;
    private Color ShadowColor = Color.gray;
    private Color FG_Color = Color.black;
    /**
     * Starts true, so if the font parameter is missing or malformed the text colour is still
     * re-randomised on each message change; in random mode run draws the text live every frame
     * instead of baking it into the frame images.
     */
    private boolean IsRandomColor = true;//ランダムカラー
    private String[] msg;
    /**
     * One prerendered image per message holding frame and shadow, plus the text when its colour is
     * fixed; built only when AllFrameSize is positive.
     */
    private Image[] ScrImageFrame;
    /**
     * Index shared by msg, strWidth, Characters and ScrImageFrame for the message on show; calcXY
     * advances it on every horizontal bounce and wraps it to 0 after the last one.
     */
    private int Msg_No;
    /**
     * Text baseline start in applet coordinates, before the P_X/P_Y and pen-centring translations;
     * init centres it and calcXY moves it each frame.
     */
    private int sc_xPoint, sc_yPoint;
    /**
     * Drawn width of each message including letter spacing and the italic allowance; it sets the
     * right bounce bound and the frame image width.
     */
    private int[] strWidth;
    /**
     * Baseline position of the text inside every frame image; run draws the image at (sc_xPoint -
     * AJ_X, sc_yPoint - AJ_Y) so that point lands exactly on the moving baseline.
     */
    private int AJ_X,AJ_Y;
    /**
     * Offset of the whole animation from the pos parameter, applied as a translate on every frame;
     * 0 when missing or unparsable.
     */
    private int P_X, P_Y;
    /**
     * Used as is only when the font parameter is missing or malformed; otherwise replaced by the
     * size-searched font.
     */
    private Font Select_Font = new Font("Serif", Font.PLAIN, 10);
    /**
     * Per-message character arrays, filled only when Between is positive, for the
     * one-character-at-a-time drawing paths.
     */
    private char [][] Characters;//1文字配列
    /**
     * Running x offset for per-character drawing, reused as scratch by init and run; each user
     * resets it to 0 before walking a message.
     */
    private int eatch_characterWidthPoint;
    /**
     * Extra pixels between characters; negative or unparsable input becomes 0, and 0 selects the
     * whole-string drawing paths everywhere.
     */
    private int Between;//文字間

    //フォントメトリクス
    private int ascent;
    private int leading;//メトリクス・行間
    private int height;//メトリクス・行高さ
    private int descent;//メトリクス・Baseline～DescentLine

    //自由ペン
    private String[] Pen;
    /**
     * Each freepen parameter is one pattern row; for every '*' at column k of row j the message is
     * drawn again shifted by (k, j), so a multi-star pattern thickens the glyphs. This field holds
     * the longest row's length, whose half is both the left shift in run and part of the
     * horizontal margin.
     */
    private int max_pen_W;//ペンパーツ最大横幅

    /**
     * Shadow offset in pixels; 0/0 means no shadow on the frameless path, and a negative value
     * pushes the text right or down inside frame images through AJ_X and AJ_Y so the shadow still
     * fits.
     */
    private int Shadow_X, Shadow_Y;//文字影
    /**
     * Sum of every frame's 3D size plus outline size; any positive total switches run to the
     * prerendered frame images.
     */
    private int AllFrameSize;//立体・枠線Allサイズ
    /**
     * Margin kept between the moving text and the left and right applet edges: frame total plus
     * half the longest pen row plus 1.
     */
    private int AllBoldFrameSize_W;
    /**
     * Vertical counterpart of the margin, using half the number of pen rows instead of the row
     * length.
     */
    private int AllBoldFrameSize_H;
    private int MovePitch;//移動ピッチ

    /**
     * Pixels moved per frame on each axis; 5 when unparsable and 0 when the movepitch parameter is
     * missing, which leaves the text still.
     */
    int MovePitchX, MovePitchY;
    /**
     * True bounces without clamping except at the right edge; false clamps the position onto the
     * bound whenever it overshoots on either axis.
     */
    boolean IsHard = true;
	/**
	 * Direction multipliers of +1 or -1 for x and y, set by calcXY when a bound is reached.
	 */
	int	rightleft=1;
	int	updown=1;

    /**
     * Parameter order matters: the font must be chosen before metrics are read, metrics and
     * Between before widths, pen and frames before the margins, and widths before frame images and
     * the start position. Each malformed item is printed to standard output and replaced by a
     * default so the rest still parses.
     */
    public void init() {

        //ベースカラー設定処理・影・位置xy
        String Data = getParameter("bg,shadowcolor(color/x/y),pos(x/y)");
        // Expected shape is hex background, then shadow as hexcolor/x/y, then position as x/y, for
        // example ffffff,808080/2/2,0/0; a wrong item count keeps every default.
        if( Data != null ){//パラメータ取り出し開始
            StringTokenizer st = new StringTokenizer(Data,",");
            if(st.countTokens() == 3 ){

                String str1 = st.nextToken();//color
                String str2 = st.nextToken();//color/x/y
                String str3 = st.nextToken();//X/Y

                //色バラメータ１取り出し開始
                //背景色
                try{BG_Color = new Color(Integer.parseInt(str1,16));
                }catch(NumberFormatException e){
                    BG_Color = Color.white;
                    System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第１パラメータが不正です。");
                }
                //パラメータ２取り出し開始
                //影　色・位置番号/X/Y
                StringTokenizer st_Shadow = new StringTokenizer(str2,"/");
                // With any count other than three, the shadow stays gray with zero offset.
                if(st_Shadow.countTokens() == 3 ){
                    String str2_1 = st_Shadow.nextToken();//color
                    String str2_2 = st_Shadow.nextToken();//X
                    String str2_3 = st_Shadow.nextToken();//Y
                    //影　色
                    try{ShadowColor = new Color(Integer.parseInt(str2_1,16));
                    }catch(NumberFormatException e){
                        ShadowColor = Color.white;
                        System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第２パラメータ１項が不正です。");
                    }
                    //影　位置Ｘ
                    try{Shadow_X = Integer.parseInt(str2_2);
                    }catch(NumberFormatException e){
                        Shadow_X = 0;
                        System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第２パラメータ２項が不正です。");
                    }
                    //影　位置Ｙ
                    try{Shadow_Y = Integer.parseInt(str2_3);
                    }catch(NumberFormatException e){
                        Shadow_Y = 0;
                        System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第２パラメータ３項が不正です。");
                    }
                }else{
                    System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第２パラメータ数が不正です。");
                }
                //パラメータ３取り出し開始
                //アニメ全体ＸＹ位置
                StringTokenizer st_Pos = new StringTokenizer(str3,"/");
                if(st_Pos.countTokens() == 2 ){
                    String str3_1 = st_Pos.nextToken();//X
                    String str3_2 = st_Pos.nextToken();//Y

                    try{P_X = Integer.parseInt(str3_1);
                    }catch(NumberFormatException e){
                        P_X = 0;
        System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第３パラメータ１項が不正です");
                    }
                    try{P_Y = Integer.parseInt(str3_2);
                    }catch(NumberFormatException e){
                        P_Y = 0;
    System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第３パラメータ２項が不正です");
                    }
                }else{
                    System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) 第３パラメータ数が不正です。");
                }
            }else{
                System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) パラメータ数が不正です。");
            }
        }else{
            System.out.println("SlantBoxMove0101 : bg,shadowcolor(color/x/y),pos(x/y) パラメータがありません。");
        }

        //文字設定処理・フォント名.タイプ・フォントサイズ,文字間,色
        int aj_FontSize = 0;//追加サイズ・斜体補正
        String FontDeta = getParameter("font,between,color");
        if( FontDeta != null ){//パラメータ取り出し開始
            StringTokenizer ft = new StringTokenizer(FontDeta,",");
            if(ft.countTokens() == 3 ){
                String Fstr1 = ft.nextToken();//Font
                String Fstr2 = ft.nextToken();//文字間
                String Fstr3 = ft.nextToken();//色
                //フォント設定
                StringTokenizer ftFont = new StringTokenizer(Fstr1,"/");
                if(ftFont.countTokens() == 3 ){
                    String fontName = ftFont.nextToken();//フォント名
                    String FontStyle = ftFont.nextToken();//フォントスタイル
                    String FontSize = ftFont.nextToken();//フォントサイズ
                    //フォントスタイル
                    int style = Font.PLAIN;
                    int Num = 0;
                    if(FontStyle.equalsIgnoreCase("PLAIN")){
                        style = Font.PLAIN;
                    }else if(FontStyle.equalsIgnoreCase("BOLD")){
                        style = Font.BOLD;
                    }else if(FontStyle.equalsIgnoreCase("ITALIC")){
                        style = Font.ITALIC;
                    }else if(FontStyle.equalsIgnoreCase("BOLDITALIC")){
                        style = Font.BOLD + Font.ITALIC;
                    }else{
                        // An unknown style stays Font.PLAIN.
                        System.out.println("SlantBoxMove0101 : font,between,color 第１パラメータ第２項が不正です。");
                    }
                    int fsize;
                    try{fsize = Integer.parseInt(FontSize);
                    }catch(NumberFormatException e){
                        // An unparsable size falls back to an ascent target of 15 for the search
                        // below.
                        fsize = 15;
                        System.out.println("SlantBoxMove0101 : font,between,color 第１パラメータ第３項が不正です。");
                    }
                            //指定された大きさになるまでFontObjectを繰り返す
                            Num=3;
                            // Searches point sizes upward from 4 until the ascent reaches the
                            // requested size, so the parameter gives ascent in pixels, not points.
                            // Example: for a font whose ascent is 0.9 of its size, a request of 15
                            // tries 16 (ascent 14), then 17 (ascent 15), and stops at 17. It
                            // relies on the ascent field still holding its initial 0 here.
                            while(ascent < fsize ){
                                Num++;
                                ascent = getFontMetrics(new Font(fontName, style,Num)).getAscent();
                            }
                    Select_Font = new Font(fontName, style , Num);
        ////////////////////////////////////////////////////////////////////////////
                    //イタリック・toにズレ補正値
                    if(style == Font.ITALIC){
                        // Slanted glyphs lean past their advance, so a quarter of the found ascent
                        // is added to every message width for both italic styles; an ascent of 20
                        // adds 5 pixels.
                        aj_FontSize = ascent / 4;//残りの1/4分
                    }
                    if(style == Font.BOLD + Font.ITALIC){//太文字＋斜体
                        aj_FontSize = ascent / 4;//残りの1/4分
                    }
                }else{
                    System.out.println("SlantBoxMove0101 : font,between,color 第１パラメータ数が不正です。");
                }
            //文字間
                try{Between = Integer.parseInt(Fstr2);
                    // A negative spacing is reported and treated as 0.
                    if(Between < 0){
                        Between = 0;
                        System.out.println("SlantBoxMove0101 : font,between,color 第２パラメータが不正です。");
                    }
                }catch(NumberFormatException e){
                    Between = 0;
                    System.out.println("SlantBoxMove0101 : font,between,color 第２パラメータが不正です。");
                }
            //色
            if(Fstr3 != null){
                // The random colour picked here is replaced again at each message change by
                // calcXY.
                if(Fstr3.equalsIgnoreCase("random")){
                    IsRandomColor = true;
                    FG_Color = new Color( (int)(Math.random()*255)
                                    , (int)(Math.random()*255)
                                    , (int)(Math.random()*255));
                }else{
                    IsRandomColor = false;
                    // Any other value is read as a hex RGB number; on failure the text turns
                    // black.
                    try{FG_Color = new Color(Integer.parseInt(Fstr3,16));
                    }catch(NumberFormatException e){
                        FG_Color = new Color(0);
                        System.out.println("SlantBoxMove0101 : font,triming(w/h),resize(+w/+h),color 第１パラメータが不正です。");
                    }
                }
            }else{
                System.out.println("SlantBoxMove0101 : font,triming(w/h),resize(+w/+h),color 第３パラメータが不正です。");
            }
            }else{
                System.out.println("SlantBoxMove0101 : font,between,color パラメータ数が不正です。");
            }
        }else{
            System.out.println("SlantBoxMove0101 : font,between,color パラメータがありません。");
        }
        //メトリクス（フォント未設定時は既定フォント）
        leading  = getFontMetrics(Select_Font).getLeading();
        // Metrics come from the final font, or from the default font when the font parameter was
        // missing, and overwrite the ascent left by the size search.
        ascent   = getFontMetrics(Select_Font).getAscent();
        height   = getFontMetrics(Select_Font).getHeight();
        descent = getFontMetrics(Select_Font).getDescent();

        //自由ペン数取得
        int PenNum = 0;
        // Counts freepen1, freepen2, ... until one is missing; the do-while always probes one past
        // the last, hence the decrement. The same probe-and-decrement pattern counts frames and
        // messages below.
        do{
            PenNum++;
        }while(getParameter("freepen"+PenNum) != null );
        PenNum--;//－１が本数
        //自由ペンパーツ取り込み
        if(PenNum > 0){
            Pen = new String[PenNum];
            for(int i=0; i<PenNum; i++){
                Pen[i] = getParameter("freepen"+(i+1));
                if(max_pen_W < Pen[i].length()){
                    max_pen_W = Pen[i].length();
                }
            }
        }else{
            // With no pattern rows, a single '*' draws the text once, unthickened, and the margins
            // add only 1 to the frame total on each axis.
            Pen = new String[1];
            Pen[0] = "*";//ペンパーツ
            max_pen_W = 1;
        }

        //立体枠線frame
        int frameNum = 0;
        do{
            frameNum++;
        }while(
        getParameter("frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+frameNum) != null );
        frameNum--;
        // All five arrays get one slot per frame parameter, also when there are none;
        // embossAnimationImage indexes the three colour arrays in step, so they must stay the same
        // length.
        Color[] leftup3d = new Color[frameNum];
        Color[] rightdown3d = new Color[frameNum];
        Color[] outframecolor = new Color[frameNum];
        int[] leftup3dsize = new int[frameNum];
        int[] outframecsize = new int[frameNum];

        if(frameNum > 0){
            for(int i=0; i<frameNum; i++){
                String frameDeta = getParameter("frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1));//左上3D色-右下3D色-サイズ,枠線色-サイズ
                // Each colour slot starts black so an entry that fails any part of parsing still
                // holds non-null colours, which embossAnimationImage compares with equals; sizes
                // start at 0 from array creation.
                leftup3d[i] = rightdown3d[i] = outframecolor[i] = new Color(0);//不正時の初期値
                    StringTokenizer ft = new StringTokenizer(frameDeta,",");
                    // Expected shape per entry is
                    // upleftcolor-downrightcolor-size,outlinecolor-size, with colours in hex.
                    if(ft.countTokens() == 2 ){
                        String Fstr1 = ft.nextToken();//  xxxx -xxx -x  （色-色－ｓｉｚｅ
                        String Fstr2 = ft.nextToken();//　  xx   -xx        （色－サイズ）
                        //枠線１色＆サイズ
                        StringTokenizer ftcolor = new StringTokenizer(Fstr1,"-");
                        if(ftcolor.countTokens() == 3 ){
                            String str1 = ftcolor.nextToken();//color1
                            String str2 = ftcolor.nextToken();//color2
                            String str3 = ftcolor.nextToken();//size
                            //1
                            try{leftup3d[i] = new Color(Integer.parseInt(str1,16));
                            }catch(NumberFormatException e){
                                leftup3d[i] = new Color(0);
                                System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第１パラメータ 第１項が不正です。");
                            }
                            try{rightdown3d[i] = new Color(Integer.parseInt(str2,16));
                            }catch(NumberFormatException e){
                                rightdown3d[i] = new Color(0);
                                System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第１パラメータ 第２項が不正です。");
                            }
                            try{leftup3dsize[i] = Integer.parseInt(str3);
                            }catch(NumberFormatException e){
                                leftup3dsize[i] = 0;
                                System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第１パラメータ 第３項が不正です。");
                            }
                        }else{
                            System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第１パラメータ 項数が不正です。");
                        }
                    //枠線２色＆サイズ
                        StringTokenizer ft2 = new StringTokenizer(Fstr2,"-");
                        if(ft2.countTokens() == 2 ){
                            String str1 = ft2.nextToken();//color1
                            String str2 = ft2.nextToken();//size
                            //2
                            try{outframecolor[i] = new Color(Integer.parseInt(str1,16));
                            }catch(NumberFormatException e){
                                outframecolor[i] = new Color(0);
                                System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第２パラメータ 第１項が不正です。");
                            }
                            try{outframecsize[i] = Integer.parseInt(str2);
                            }catch(NumberFormatException e){
                                outframecsize[i] = 0;
                                System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第２パラメータ 第２項が不正です。");
                            }
                        }else{
                            System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" 第２パラメータ 項数が不正です。");
                        }
                    }else{
                        System.out.println("SlantBoxMove0101 : frame(leftup3dcolor-rightdown3dcolor-size,outframecolor-size)"+(i+1)+" パラメータ数が不正です。");
                    }
            }
        }

        //message 取得
        int msgNum = 0;
        // Message parameters are numbered from 1; with none, a fixed notice string is shown
        // instead so later indexing of msg[0] and strWidth[0] still works.
        do{
            msgNum++;
        }while(getParameter("message"+msgNum) != null );
        msgNum--;//－１が有効ポインター
        if(msgNum != 0 ){
            msg = new String[msgNum];
            for(int i=0; i<msgNum; i++){
                msg[i] = getParameter("message"+(i+1));
            }
        }else{
            msg = new String[1];
            msg[0] = "メッセージがセットされていません!";
System.out.println("SlantBoxMove0101 : message パラメータがセットされていません");
        }

        //横サイズ処理　イタリック・サイズを拾うようにする
        strWidth = new int[msg.length];
        //サイズ取得
        if(Between > 0){
            //字間あり
            //メッセージ分回す
            Characters = new char[msg.length][];
            // With spacing, each width is built character by character because Between goes after
            // every character but the last.
            for(int i=0; i<msg.length; i++){
                eatch_characterWidthPoint = 0;//初期化
                //1文字づつに分解
                Characters[i] = new char[msg[i].length()];
                msg[i].getChars(0,msg[i].length() ,Characters[i],0);
                //1文字づつ配置
                for(int j=0; j<msg[i].length(); j++){
                //文字X位置軸をセット
            eatch_characterWidthPoint += getFontMetrics(Select_Font).charWidth(Characters[i][j]);//文字サイズ
                    eatch_characterWidthPoint += Between;//文字間
                }
                // Example: "AB" with character widths 10 and 12 and Between 3 sums 10+3+12+3 = 28;
                // dropping the trailing gap gives 25, plus aj_FontSize.
                strWidth[i] = eatch_characterWidthPoint - Between + aj_FontSize;//横サイズ格納・文字間とりけし・最終行立木サイズ補正
            }
            //縦セット
            sc_yPoint = ascent+leading+(getSize().height - height) /2;
        }else{
            //字間なし
            for(int i=0; i<msg.length; i++){
                // Without spacing the string is measured whole, plus the italic allowance.
                strWidth[i] = getFontMetrics(Select_Font).stringWidth(msg[i]) + aj_FontSize;
            }
            //縦セット
            sc_yPoint = ascent+leading+(getSize().height - height) /2;
        }
        //スレッド処理時間取り出し
        String Time=getParameter("thread");
        // A missing parameter only prints a notice and leaves TIME at 0.
        if(Time!=null){
                    try{
                    TIME=Integer.parseInt(Time);
            }catch(NumberFormatException e){
                TIME=1500;
System.out.println("SlantBoxMove0101 : thread パラメータが不正です。");
            }
        }else{
System.out.println("SlantBoxMove0101 : thread パラメータがありません。");
        }
/////
        String PitchString = getParameter("movepitch(x/y),refrecttype[hard,soft])");
         // An absent parameter is turned into an empty string so the item count is 0 and both
         // pitches stay 0.
         StringTokenizer st = new StringTokenizer(PitchString != null ? PitchString : "",",");//無ければ項数0
        String Pitch = null;
        String RefrecType = null;
        //データが有れば
        if(st.countTokens() == 2){
            Pitch = st.nextToken();
            RefrecType = st.nextToken();//refR

            //Pichの取り出し
            StringTokenizer pst = new StringTokenizer(Pitch,"/");
            // Pitches are stored as absolute values because direction lives in rightleft and
            // updown; a wrong item count here leaves both at 0.
            if( pst.countTokens() == 2 ){
                String X = pst.nextToken();
                String Y = pst.nextToken();
                //X
                try{MovePitchX = Math.abs(Integer.parseInt(X));
                }catch(NumberFormatException e){
                    MovePitchX = 5;
System.out.println("SlantBoxMove0101 : movepitch(x/y),refrecttype[hard,soft]) 第１パラメータが不正です");
                }
                //Y
                try{MovePitchY = Math.abs(Integer.parseInt(Y));
                }catch(NumberFormatException e){
                    MovePitchY = 5;
System.out.println("SlantBoxMove0101 : movepitch(x/y),refrecttype[hard,soft]) 第２パラメータが不正です");
                }
            }else{
System.out.println("SlantBoxMove0101 : movepitch(x/y),refrecttype[hard,soft]) 第２パラメータ数が不正です");
            }
            //RefType
            if(RefrecType.equalsIgnoreCase("hard")){
                IsHard = true;
            }else if(RefrecType.equalsIgnoreCase("soft")){
                IsHard = false;
            }else{
                IsHard = true;
System.out.println("SlantBoxMove0101 : movepitch(x/y),refrecttype[hard,soft]) 第３パラメータが不正です");
            }
        }else{
System.out.println("SlantBoxMove0101 : movepitch(x/y),refrecttype[hard,soft]) パラメータ数が不正です");
        }

///// 立体・枠線数処理
        AllFrameSize = 0;
        // frameNum is 0 when no frame parameter exists, leaving AllFrameSize 0 and the frameless
        // drawing path in run.
        for(int i=0; i<frameNum; i++){
            AllFrameSize += leftup3dsize[i] + outframecsize[i];
        }
        // Example: frame total 4 with a longest pen row of 5 gives 4 + 2 + 1 = 7 pixels of
        // horizontal margin; three pen rows give 4 + 1 + 1 = 6 vertically.
        AllBoldFrameSize_W = AllFrameSize + max_pen_W / 2 + 1;//立体・太文字サイズ横Ｘ
        AllBoldFrameSize_H = AllFrameSize + Pen.length / 2 + 1;// + 1 縦サイズ

        // Frame images are built only here. AJ_X and AJ_Y put the baseline past the frame and, for
        // negative shadow offsets, past the shadow too: frame total 4 with Shadow_X -3 gives AJ_X
        // = 4 + 3 = 7, while Shadow_X 2 leaves it at 4.
        if(AllFrameSize > 0){
            //1フレームづつつくる
            ScrImageFrame = new Image[msg.length];//数分イメージ配列

                //AJ x
            AJ_X = AllFrameSize - Math.min(0,Shadow_X);//横方向移動マイナスは文体移動分の数＋相殺
            //AJ y
            AJ_Y = ascent + AllFrameSize - Math.min(0,Shadow_Y);//縦方

            //メッセージ分１Ｆごとに作成
            for(int i=0; i<msg.length; i++){
                //画面ＭＳＧまとめ作成
                Image tempIMG;
                // Room for the text, the margin on both sides and the shadow offset once; example:
                // width 120, margin 7 and Shadow_X -3 give 120 + 14 + 3 = 137.
                tempIMG = createImage(strWidth[i]+AllBoldFrameSize_W*2 + Math.abs(Shadow_X),ascent+descent+AllBoldFrameSize_H*2 + Math.abs(Shadow_Y));

                // This first pass uses a pure white ground and black glyphs because
                // embossAnimationImage hands exactly white and black, each paired with a chosen
                // outline colour, to its colour filter.
                Graphics fGC = tempIMG.getGraphics();
                fGC.setColor(Color.white);//背景色
                fGC.fillRect(0,0,tempIMG.getWidth(this),tempIMG.getHeight(this));

                //フォント＆フォントのカラー
                fGC.setColor(Color.black);//立体化のため１枚目イメージは黒文字
                fGC.setFont(Select_Font);
                //文字作成
                if(Between == 0){
                    //字間なし
                    for(int j=0; j<Pen.length; j++){
                        for(int k=0; k<Pen[j].length(); k++){
                            //書き込み指定ならば
                            if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                // Each '*' adds one copy of the message offset by its column and
                                // row, all in the same colour, so the copies merge into thicker
                                // strokes.
                                fGC.drawString(msg[i],AJ_X+k,AJ_Y+j);
                            }
                        }
                    }
                }else{
                    //字間あり
                    for(int j=0; j<Pen.length; j++){
                        for(int k=0; k<Pen[j].length(); k++){
                            if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                            //文字間書き込み
                                eatch_characterWidthPoint = 0;//初期化
                                for(int p=0; p<msg[i].length(); p++){
                                    //文字間隔分１文字づつ描画
                                    fGC.drawChars(Characters[i],p,1,AJ_X + eatch_characterWidthPoint+ k,AJ_Y+j);
                                    //次の描画位置記憶
                                    //前の計算
                                    eatch_characterWidthPoint += getFontMetrics(Select_Font).charWidth(Characters[i][p]);
                                    //字間を挟んだエリア
                                    eatch_characterWidthPoint += Between;
                                }
                            }
                        }
                    }
                }
                //メッセージ・イメージ　立体化
                Image back;
                // Maps outline colours and outline sizes to the first colour and width slots,
                // up-left 3D colours to the second slot, and down-right 3D colours with the 3D
                // sizes to the third; the text shift is 0.
                back =
                embossAnimationImage( tempIMG, BG_Color
                                      , ShadowColor
                                      , Shadow_X, Shadow_Y
                                      , 0, 0
                                      , outframecolor, outframecsize
                                      , leftup3d, rightdown3d, leftup3dsize);

                //背景イメージに画像をポスト
                ScrImageFrame[i] = createImage(tempIMG.getWidth(this),tempIMG.getHeight(this));//アニメイメージ
                // The final frame image matches tempIMG in size so AJ_X and AJ_Y still locate the
                // baseline in it.
                Graphics fScr = ScrImageFrame[i].getGraphics();//１フレームＧＣ
                fScr.fillRect(0,0,ScrImageFrame[i].getWidth(this),ScrImageFrame[i].getHeight(this));
                // back holds whatever makeFrame produced, since with a positive frame total the
                // frame arrays are non-empty and embossAnimationImage calls it in that case.
                fScr.drawImage(back,0,0,this);//サンドイッチ立体から転送
                //フォントを描く fScrイメージに対して
                //フォント＆フォントのカラー
                if(!IsRandomColor){
                    // With a fixed colour the text is baked in once here, so run only copies the
                    // image; random colour skips this and run draws the text over the image every
                    // frame.
                    fScr.setColor(FG_Color);
                    fScr.setFont(Select_Font);
                    //文字作成
                    if(Between == 0){
                        //字間なし
                        for(int j=0; j<Pen.length; j++){
                            for(int k=0; k<Pen[j].length(); k++){
                                //書き込み指定ならば
                                if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                    fScr.drawString(msg[i],AJ_X+k,AJ_Y+j);
                                }
                            }
                        }
                    }else{
                        //字間あり
                        for(int j=0; j<Pen.length; j++){
                            for(int k=0; k<Pen[j].length(); k++){
                                if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                //文字間書き込み
                                    eatch_characterWidthPoint = 0;//初期化
                                    for(int p=0; p<msg[i].length(); p++){
                                        //文字間隔分１文字づつ描画
                                        fScr.drawChars(Characters[i],p,1,AJ_X + eatch_characterWidthPoint+ k,AJ_Y+j);
                                        //次の描画位置記憶
                                        //前の計算
                                        eatch_characterWidthPoint += getFontMetrics(Select_Font).charWidth(Characters[i][p]);
                                        //字間を挟んだエリア
                                        eatch_characterWidthPoint += Between;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
////////////////////////////////////////////
        //背景イメージ作成
        ScrImage = createImage(getSize().width,getSize().height);
        // ScrGC keeps the message font for all later frames; run changes only its colour and
        // origin.
        ScrGC = ScrImage.getGraphics();
        //背景を塗る
        ScrGC.setColor(BG_Color);//背景色
        ScrGC.fillRect(0,0,getSize().width,getSize().height);
        //フォント＆フォントのカラー指定
        ScrGC.setFont(Select_Font);
        // Starts the first message centred horizontally; example: applet width 400 and strWidth[0]
        // 120 give 140.
        sc_xPoint = (this.getSize().width - strWidth[0])/2; //スタート位置をセンタリング
        // Centres the line box vertically: height 100 with ascent 15, descent 3 and leading 2
        // (font height 20) gives 15 + 2 + 40 = 57.
        sc_yPoint = ascent+leading+(getSize().height - height) /2 ;//縦位置セット

    }//Init 終

    /**
     * Animation loop: sleep first, then move, redraw the buffer and request a repaint, repeating
     * until stop clears thread.
     */
    public void run() {
        //処理優先順位
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY+1);

        Thread me = Thread.currentThread();
        try{
            while(thread == me) {
            try{
                // An interrupt during the sleep ends the loop at once instead of drawing another
                // frame.
                thread.sleep(TIME);//ロード待ち
            }catch (InterruptedException e){
                break;
            }
                //画面クリア
                //イメージクリア
                synchronized (this) {//同期
                // Moving and redrawing happen under one lock on the applet; calcXY is itself
                // synchronized on the same object, which is allowed because Java monitors are
                // reentrant.
                calcXY();
                ScrGC.setColor(BG_Color);
                ScrGC.fillRect(0,0,getSize().width,getSize().height);

                //以下イメージ転送
                //座標原点移動
                ScrGC.translate(P_X,P_Y);//全体移動軸
                // Shifts up and left by half the pen pattern so the thickened text is centred on
                // the baseline point; a 5-column, 3-row pattern shifts by (-2, -1).
                ScrGC.translate(-max_pen_W/2,-Pen.length/2 );//描画軸移動マイナス補正

                // The frame image already holds shadow and frame, drawn so its inner baseline
                // lands on sc_xPoint, sc_yPoint.
                if(AllFrameSize>0){
                    //フレームありの場合
                    ScrGC.drawImage(ScrImageFrame[ Msg_No ],sc_xPoint-AJ_X,sc_yPoint-AJ_Y,this);
                }else{
                    //フレームなしの場合・影有り
                    if(Shadow_X != 0 || Shadow_Y != 0){
                    //影あり文字
                        ScrGC.setColor(ShadowColor);
                        //影描画軸座標移動
                        ScrGC.translate(Shadow_X,Shadow_Y);
                        //文字作成
                        if(Between==0){
                        //字間なし
                            for(int j=0; j<Pen.length; j++){
                                // Frameless shadow: the same pen-thickened text is drawn in
                                // ShadowColor with the origin moved by the shadow offset, then
                                // moved back before the main text.
                                for(int k=0; k<Pen[j].length(); k++){
                                //書き込み指定ならば
                                    if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                        ScrGC.drawString(msg[Msg_No],sc_xPoint+k,sc_yPoint+j);
                                    }
                                }
                            }
                        }else{
                        //字間あり
                            for(int j=0; j<Pen.length; j++){
                                for(int k=0; k<Pen[j].length(); k++){
                                //ペン指定ならば
                                    if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                        eatch_characterWidthPoint = 0;//初期化
                                            for(int p=0; p<msg[Msg_No].length(); p++){
                                                //文字間隔分１文字づつ描画
                                                ScrGC.drawChars(Characters[Msg_No],p,1,sc_xPoint + eatch_characterWidthPoint+ k,sc_yPoint+j);
                                                //次の描画位置記憶
                                                //文字数だけ繰り返す
                                                //前の計算
                                                eatch_characterWidthPoint += getFontMetrics(Select_Font).charWidth(Characters[Msg_No][p]);
                                                //字間を挟んだエリア
                                                eatch_characterWidthPoint += Between;
                                            }
                                    }
                                }
                            }
                        }
                        //影描画軸座標もとに戻す
                        ScrGC.translate(-Shadow_X,-Shadow_Y);
                    }//影　なければ終わり
                }
                //ランダムカラーまたは枠無しならば
                if(IsRandomColor || (AllFrameSize == 0)){
                    // Live text is needed when there is no frame image, or when the colour changes
                    // per message and so could not be baked into it.
                    ScrGC.setColor(FG_Color);
                    if(Between==0){
                    //字間なし
                        for(int j=0; j<Pen.length; j++){
                            for(int k=0; k<Pen[j].length(); k++){
                            //ペン指定ならば
                                if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                    ScrGC.drawString(msg[Msg_No],sc_xPoint+k,sc_yPoint+j);
                                }
                            }
                        }
                    }else{
                    //字間あり
                        for(int j=0; j<Pen.length; j++){
                            for(int k=0; k<Pen[j].length(); k++){
                            //ペン指定ならば
                                if(Pen[j].substring(k,k+1).equalsIgnoreCase("*")){
                                    eatch_characterWidthPoint = 0;//初期化
                                        for(int p=0; p<msg[Msg_No].length(); p++){
                                            //文字間隔分１文字づつ描画
                                            ScrGC.drawChars(Characters[Msg_No],p,1,sc_xPoint + eatch_characterWidthPoint+ k,sc_yPoint+j);
                                            //次の描画位置記憶
                                            //文字数だけ繰り返す
                                            //前の計算
                                            eatch_characterWidthPoint += getFontMetrics(Select_Font).charWidth(Characters[Msg_No][p]);
                                            //字間を挟んだエリア
                                            eatch_characterWidthPoint += Between;
                                        }
                                }
                            }
                        }
                    }
                }
                //座標原点もとに戻す
                ScrGC.translate(max_pen_W/2, Pen.length/2);//pen_move
                // Undoes the pen shift and then the position shift; since ScrGC lives across
                // frames, skipping either would drift every later frame.
                ScrGC.translate(-P_X,-P_Y);//全体位置
            }//*******************

            // Requested outside the lock; update then copies the finished buffer.
            repaint();//再描画リクエスト
            }
        }finally{
            // Runs however the loop ends, including an interrupted sleep.
            System.gc();
        }
    }//スレッド終了ＲＵＮ

//////////////////////////////////////////////////////////////
    //■ ダブルバッファリング
    public void update(Graphics g) {
        // Skips the default clear-then-paint so the fully drawn buffer replaces the screen in one
        // copy without flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        // Draws only the buffer; all real drawing happens in init and run.
        g.drawImage(ScrImage, 0, 0, this);
    }
/////////////////////////////////////////////////////////////////

    //スレッド開始
    public void start(){
        // Guards against a second thread while one is still assigned; once stop has cleared the
        // field, a new thread is started.
        if(thread == null){
            thread = new Thread(this);
            thread.start();
        }
    }
    //スレッド終了
    public void stop() {
        System.gc();
        // Does not interrupt; the old thread sees the cleared field after its current sleep and
        // frame and leaves its loop.
        thread = null;
    }

    /**
     * Moves the text one step per axis and bounces it inside the margins. Horizontal bounds are
     * AllBoldFrameSize_W on the left and width - AllBoldFrameSize_W - current width on the right;
     * vertical bounds keep the baseline between ascent + AllBoldFrameSize_H and height -
     * AllBoldFrameSize_H - descent. Every horizontal bounce shows the next message and, in random
     * mode, a new colour.
     */
    private synchronized void calcXY() {
        if(IsHard){
            //巡回式
            /////////////////////////////
            //横方向
            sc_xPoint += MovePitchX * rightleft;
            // Hard mode tests with <=, so reaching the bound exactly counts, and leaves x where it
            // landed, possibly up to one pitch past the bound.
            if( sc_xPoint <= AllBoldFrameSize_W){
                rightleft = 1;
                //メッセージを切り替え
                Msg_No++;
                if(Msg_No >= msg.length) Msg_No = 0;
                    if(IsRandomColor){
                        FG_Color = new Color( (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            );
                    }
            }else if( sc_xPoint >= this.getSize().width - AllBoldFrameSize_W - strWidth[ Msg_No ]){
                // The right bound is tested with the width of the message leaving the screen;
                // after switching, x is snapped using the new message's width.
                rightleft = -1;
                Msg_No++;
                if(Msg_No >= msg.length) Msg_No = 0;
                    if(IsRandomColor){
                        FG_Color = new Color( (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            );
                    }
                // Example: width 400, margin 7 and a next message 150 wide give x = 400 - 7 - 150
                // = 243, so a wider message starts flush with the right margin.
                sc_xPoint = this.getSize().width - AllBoldFrameSize_W - strWidth[Msg_No];//修正サイズ変化時

            }
            /////////////////////////////////////////////////////////////////////
            //縦
            sc_yPoint += MovePitchY * updown ;
            // Vertical motion never changes the message; hard mode flips direction without
            // clamping.
            if(sc_yPoint <= ascent + AllBoldFrameSize_H){
                updown = 1;
            }else if(sc_yPoint >= this.getSize().height - AllBoldFrameSize_H - descent){
                updown = -1;
            }

        }else{
            //停止式
            /////////////////////////////
            //横方向
            sc_xPoint += MovePitchX * rightleft;
            // Soft mode uses strict comparisons and clamps onto each bound, so x and y never end a
            // step outside them.
            if( sc_xPoint < AllBoldFrameSize_W){
                rightleft = 1;
                //メッセージを切り替え
                Msg_No++;
                if(Msg_No >= msg.length) Msg_No = 0;
                    if(IsRandomColor){
                        FG_Color = new Color( (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            );
                    }
                // The left clamp uses the margin only, since message width matters only on the
                // right.
                sc_xPoint = AllBoldFrameSize_W;
            }else if( sc_xPoint > this.getSize().width - AllBoldFrameSize_W - strWidth[ Msg_No ]){
                rightleft = -1;
                Msg_No++;
                if(Msg_No >= msg.length) Msg_No = 0;
                    if(IsRandomColor){
                        FG_Color = new Color( (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            , (int)(Math.random()*255)
                                            );
                    }
                // Same snap as hard mode; example: width 400, margin 7 and next width 100 give
                // 293.
                sc_xPoint = this.getSize().width - AllBoldFrameSize_W - strWidth[Msg_No];//修正サイズ変化時
            }
            ////////////////////////////////////
            //縦
            sc_yPoint += MovePitchY * updown;
            // Example: ascent 15 and margin 6 give a top bound of 21; a y of 18 after a step is
            // set back to 21 and the direction turns downward.
            if(sc_yPoint < ascent + AllBoldFrameSize_H ){
                updown = 1;
                sc_yPoint = ascent + AllBoldFrameSize_H;
            }else if(sc_yPoint > this.getSize().height - AllBoldFrameSize_H - descent){
                updown = -1;
                sc_yPoint = this.getSize().height - AllBoldFrameSize_H - descent;
            }
        }


    }//xy処理　終
    public void destroy(){
        System.gc();
    }

    //***********************************************************************************************
    /*立体関数*/
    /*メソッド名   Image embossAnimationImage*/
    /*引数    (Image src)元イメージ ・文字部分が描画されたイメージをいれる*/
    /*       (Color col_bg)背景色*/
    /*　　　　(Color col_Shadow)影色*/
    /*      (int Shadow_x)影のXズレ*/
    /*      (int Shadow_y)影のYズレ*/
    /*      (int ShiftX)文字位置のXズレ*/
    /*      (int ShiftY)文字位置のYズレ*/
    /*      (Color[] col_Line_W1)線幅1　色*/
    /*      (int[] LineW_W1)   線幅1  　幅 */
    /*      (Color[] col_Line_W2)線幅2　色*/
    /*      (Color[] col_Line_W3)線幅3　色*/
    /*      (int[] LineW_W3)   線幅3　　幅 */
    /*戻り値  Image メッセージイメージ(1フレーム)・枠も影もなければnull*/
    /*例外            なし*/
    /***********************************************************************************************/

     private Image embossAnimationImage (
                Image src,Color col_bg,Color col_Shadow,int Shadow_x,int Shadow_y,int ShiftX,int ShiftY
                , Color[] col_Line_W1, int[] LineW_W1, Color[] col_Line_W2
                , Color[] col_Line_W3, int[] LineW_W3 ) {
        // Chooses two outline colours that clash with no frame or shadow colour, passes white and
        // black paired with them to TwoColorChangeFilter over the source image, and hands the
        // filtered image to ThreeDFrame.makeFrame with every frame setting. Cul is fixed first
        // because Cdl must also differ from it.
        Image back;

        //左上外枠色検索
        Color Cul = Color.white;
        // Starts at white and darkens until neither any frame colour in any slot nor the shadow
        // colour matches; Color.darker scales each component by 0.7, so white becomes 178,178,178
        // after one step.
        boolean check = false;
        while(!check){
            check = true;
                // Indexes the second and third colour arrays with the first array's length, so
                // both must be at least as long; init makes all three equal.
                for(int i=0; i<col_Line_W1.length; i++){
                    if(col_Line_W1[i].equals(Cul)){
                        check = false;
                    }else if(col_Line_W2[i].equals(Cul)){
                        check = false;
                    }else if(col_Line_W3[i].equals(Cul)){
                        check = false;
                    }
                }
            if(col_Shadow.equals(Cul)) check = false;
            if(!check){
                Cul = Cul.darker();//色
            }
        }

        //右下外枠色検索
        Color Cdl = Cul.darker();//dl色
        // Starts one step darker than Cul and keeps darkening until it differs from all frame
        // colours, the shadow colour and Cul itself.
        check = false;
        while(!check){
            check = true;
                for(int i=0; i<col_Line_W1.length; i++){
                    if(col_Line_W1[i].equals(Cdl)){
                        check = false;
                    }else if(col_Line_W2[i].equals(Cdl)){
                        check = false;
                    }else if(col_Line_W3[i].equals(Cdl)){
                        check = false;
                    }
                }
            if(col_Shadow.equals(Cdl)){
                check = false;
            }else if(Cul.equals(Cdl)){
                check = false;
            }
            if(!check){
                Cdl = Cdl.darker();//色
            }
        }

        //外枠色決定
        //サンドイッチ
        TwoColorChangeFilter colfil = new TwoColorChangeFilter(
                                    255,255,255
                                    ,Cul.getRed(),Cul.getGreen(),Cul.getBlue()
                                    ,0,0,0
                                    ,Cdl.getRed(),Cdl.getGreen(),Cdl.getBlue());

        //1.イメージ（１枚目画像）
        Image imge1 = createImage(new FilteredImageSource(src.getSource(),colfil));

        //4.画像構築　枠作り・ボールドボタンと別処理
        back = null;
        // With no frame colours, only a positive shadow offset leads to makeFrame; a zero or
        // negative offset alone leaves back null.
        if( col_Line_W1.length > 0 || Shadow_x > 0 || Shadow_y >0 ){//影ありと枠色ありの同時対応
            //枠作り実行
            ThreeDFrame canvas = new ThreeDFrame(this);
                // Cul and Cdl are passed on as well, alongside the recoloured image and all frame
                // arrays.
                back =
                canvas.makeFrame( imge1, col_bg, Cul, Cdl, col_Shadow
                                        , Shadow_x, Shadow_y, ShiftX, ShiftY
                                        , col_Line_W1, LineW_W1, col_Line_W2, col_Line_W3,LineW_W3);
        }
        return back;
    }
}
