/*
 * Shows a full-screen level selection screen whose layout depends on the global pro flag, and
 * turns a level index into board dimensions. On creation it removes the title bar, sets the
 * fullscreen window flag and resets the stored previous puzzle to 0 before choosing a layout.
 * getHeightWidthfromIndex maps indexes 1 to 28 to a width and height pair, with cell counts that
 * never shrink as the index grows, from 2x2 up to 16x16. Any other index returns the BoardSize
 * just as its constructor left it.
 */
package com.alnorix.birdspuzzle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class LevelsActivity extends Activity 
{
   
        /**
         * Holds the standard screen's view; it stays null when the pro layout is shown.
         */
        private LevelsView view;
        /**
         * Holds the pro screen's view; it stays null when the standard layout is shown.
         */
        private LevelsViewPro viewPro; 
         
        /** Called when the activity is first created. */
         @Override
        public void onCreate(Bundle savedInstanceState) 
        {
                super.onCreate(savedInstanceState);
                // The title feature must be requested before setContentView, which is why this
                // comes first.
                requestWindowFeature(Window.FEATURE_NO_TITLE);  
                 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
                 
                // Clears the previous-puzzle marker so that state from an earlier visit does not
                // carry over.
                Global.Settings.setPrevPuzzle(0);
                
                // Only one of view and viewPro is set; the other stays null.
                if (Global.pro.isPro())
                {
                        setContentView(R.layout.levelspro);
                        // Both layouts use the same view id; the result is assigned to
                        // LevelsViewPro, so the view with this id in levelspro must be of that
                        // type.
                        viewPro = findViewById(R.id.android_levelsview);
                } else
                {
                        setContentView(R.layout.levels); 
                        // Here the same id must resolve to a LevelsView in the levels layout, or
                        // the assignment fails at runtime.
                        view = findViewById(R.id.android_levelsview);
                }
                
                
                
        
        }
         
        /**
         * Returns a new BoardSize on each call, so the caller can change it freely; indexes
         * outside 1 to 28 fall through the switch untouched.
         */
        public LevelsView.BoardSize getHeightWidthfromIndex(int Index)
        { 
                LevelsView.BoardSize temp = new LevelsView.BoardSize();
                switch (Index)
                {
                        // Smallest board: 2x2, 4 cells.
                        case 1:
                                temp.width = 2;         temp.height = 2;
                                break;
                        
                        // Cases 2 and 3 give the same 6 cells, once wide (3x2) and once tall
                        // (2x3); cases 5 and 6 do the same with 12 cells.
                        case 2:
                                temp.width =3;          temp.height = 2;
                                break;
                        case 3:
                                temp.width = 2;         temp.height = 3;
                                break;
                        case 4:
                                temp.width = 3;         temp.height = 3;
                                break;
                                
                        case 5:
                                temp.width = 3;         temp.height = 4;
                                break; 
                        case 6:
                                temp.width = 4;         temp.height = 3;
                                break;
                        case 7:
                                temp.width = 4;         temp.height = 4;
                                break;
                        // From here the steps get bigger: 5x4 is 20 cells, then 6x5 is 30.
                        case 8:
                                temp.width = 5;         temp.height = 4;
                                break;
                        
                        case 9:
                                temp.width = 6;         temp.height = 5;
                                break; 
                        case 10:
                                temp.width = 6;         temp.height = 6;
                                break;
                        // A tall board: 5 wide by 8 high is 40 cells, just under case 12 at 7x6,
                        // which is 42.
                        case 11:
                                temp.width = 5;         temp.height = 8;
                                break;
                        case 12:
                                temp.width = 7;         temp.height = 6;
                                break;
                                
                        case 13:
                                temp.width = 7;         temp.height = 7;
                                break; 
                        case 14:
                                temp.width = 8;         temp.height = 7;
                                break;
                        // 7 wide by 9 high is 63 cells, between 8x7 (56) and 8x8 (64).
                        case 15:
                                temp.width = 7;         temp.height = 9;
                                break;
                        case 16:
                                temp.width = 8;         temp.height = 8;
                                break;
                                
                        case 17:
                                temp.width = 9;         temp.height = 8;
                                break; 
                        case 18:
                                temp.width = 9;         temp.height = 9;
                                break; 
                        case 19:
                                temp.width = 10;         temp.height = 9;
                                break;
                        case 20:
                                temp.width = 10;         temp.height = 10;
                                break;
                                
                        // From case 19 to 24 each step adds one column, then one row, for example
                        // 11x10 (110) and then 11x11 (121).
                        case 21:
                                temp.width = 11;         temp.height = 10;
                                break;
                        case 22:
                                temp.width = 11;         temp.height = 11;
                                break; 
                        case 23:
                                temp.width = 12;         temp.height = 11;
                                break;
                        case 24:
                                temp.width = 12;         temp.height = 12;
                                break;
                                
                        // The last four cases grow by two at a time: 14x12, 14x14, 16x14 and then
                        // 16x16.
                        case 25:
                                temp.width = 14;         temp.height = 12;
                                break;
                        case 26:
                                temp.width = 14;         temp.height = 14;
                                break;
                        case 27:
                                temp.width = 16;         temp.height = 14;
                                break;
                        case 28:
                                temp.width = 16;         temp.height = 16;
                                break;
                        
                }
                // For an unmatched index this returns the object with its fields as BoardSize sets
                // them, which callers must handle.
                return temp; 
        }
       
        
       
        
}
