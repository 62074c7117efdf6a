/*
 * Picks one of seven drawable resource ids at random.
 */
package com.melraren.audiomeditaion.utils;

import com.melraren.audiomeditaion.R;

import java.util.Random;

public class ImageGenerator {

    public static int generateImage() {

        int img = 0;

        Random r = new Random();

        // nextInt(7) yields 0 to 6 and every value has a case, so img is always replaced; for
        // example 3 returns R.drawable.four. A new Random is built on each call.
        int result = r.nextInt(7);

        switch (result) {
            case 0: {
                img = R.drawable.one;
                break;
            }
            case 1: {
                img = R.drawable.two;
                break;
            }
            case 2: {
                img = R.drawable.tree;
                break;
            }
            case 3: {
                img = R.drawable.four;
                break;
            }
            case 4: {
                img = R.drawable.fife;
                break;
            }
            case 5: {
                img = R.drawable.six;
                break;
            }
            case 6: {
                img = R.drawable.seven;
                break;
            }

        }

        return img;



    }
}
