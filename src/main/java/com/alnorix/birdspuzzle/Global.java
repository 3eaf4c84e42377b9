/*
 * Holds process-wide game state as static fields in nested classes, read and written by the
 * activities through static getters and setters. It covers text and identifier constants, the
 * current score, level and sound settings, two separate pairs of dimensions, a finished-games
 * counter, and pro and rating flags. Nothing here is saved to storage, so every value returns to
 * its initializer or Java default when the process starts again. None of the accessors are
 * synchronized.
 */
package com.alnorix.birdspuzzle;

import android.app.Application;

public class Global extends Application
{
        /**
         * These constants are public and not final, so any class can reassign them at runtime.
         */
        public static String PACKAGE = "com.alnorix.birdspuzzle";
        public static String SINGLE = "Bird";
        public static String PLURAL = "Birds";
        public static String ADS_INTESTRIAL = "ca-app-pub-0000000000000000/0000000000";
        
        
        public static class Score
        {
                
                /**
                 * Starts at 0 and only changes through setScore; there is no reset besides passing
                 * 0.
                 */
                private static long score = 0;
                
                public static long getScore()
                {
                        return score;
                }
                
                public static void setScore(long Val)
                {
                        score = Val;
                }
                
        }
        
        public static class Settings
        {
                private static int level = 0;
                /**
                 * LevelsActivity sets this back to 0 each time the level screen is created.
                 */
                private static int prevLevel = 0;
                /**
                 * Defaults to true; callers switch it through setAlertClicable to block or allow
                 * alert taps.
                 */
                private static boolean alertClickable = true;
                /**
                 * An empty string until setSize is called, so readers before that see "" rather
                 * than null.
                 */
                private static String size = "";
                private static boolean sound = true;
                
                /**
                 * Inverts the flag on each call: true becomes false and false becomes true.
                 */
                public static void flipSound()
                {
                        if (sound) sound = false;
                        else sound = true;
                }
                
                public static boolean getAlertClicable()
                {
                        return alertClickable;
                }
                
                public static int getLevel()
                {
                        return level;
                }
                
                public static String getSize()
                {
                        return size;
                }
                
                public static boolean getSound()
                {
                        return sound;
                }
                
                public static void setAlertClicable(boolean bool)
                {
                        alertClickable = bool;
                }
                
                public static void setLevel(int Level)
                {
                        level = Level;
                }
                
                public static void setSize(String newSize)
                {
                        size = newSize;
                }
                public static void setPrevPuzzle(int prev)
                {
                   prevLevel = prev;
                }
                public static int getPrevPuzzle()
                {
                   return prevLevel;
                }
        }
        
        /**
         * Dimensions kept apart from puzzleSize; both pairs stay 0 until their setters run.
         */
        public static class Size
        {
                private static int height;
                private static int width;
                
                public static int getHeight()
                {
                        return height;
                }
                
                public static int getWidth()
                {
                        return width;
                }
                
                public static void setHeight(int hght)
                {
                        height = hght;
                }
                
                public static void setWidth(int wdth)
                {
                        width = wdth;
                }
        }
        
        public static class gamesDone
        {
                private static int games = 0;
                
                public static int getGames()
                {
                        return games;
                }
                
                /**
                 * No upper bound: past Integer.MAX_VALUE the count wraps to a negative number.
                 */
                public static void incGames()
                {
                        games = games + 1;
                }
                
                /**
                 * Sets the counter back to 0, the only way to lower it.
                 */
                public static void zeroGames()
                {
                        games = 0;
                }
        }
        
        /**
         * The flag can only be turned on; no method clears it within the same process.
         */
        public static class pro
        {
                private static boolean isPro = false;
                
                public static void setPro()
                {
                        isPro = true;
                }
                
                public static boolean isPro()
                {
                        return isPro;
                }
        }
        
        /**
         * A second width and height pair, independent of Size, with the same 0 defaults.
         */
        public static class puzzleSize
        {
                private static int height;
                private static int width;
                
                public static int getHeight()
                {
                        return height;
                }
                
                public static int getWidth()
                {
                        return width;
                }
                
                public static void setHeight(int hght)
                {
                        height = hght;
                }
                
                public static void setWidth(int wdth)
                {
                        width = wdth;
                }
        }
        
        public static class rate
        {
                /**
                 * The field shares the class name, so inside this class rate refers to the
                 * boolean.
                 */
                private static boolean rate = false;
                
                public static boolean getRate()
                {
                        return rate;
                }
                
                public static void setFalse()
                {
                        rate = false;
                }
                
                public static void setTrue()
                {
                        rate = true;
                }
        }
        
}
