/*
 * Static helpers that build strings for logging and error text, fill collections, and linearly
 * rescale a float. Methods that take a StringBuilder append to the caller's builder, so any
 * earlier content stays in front and the returned string is the whole buffer, not just the new
 * parts.
 */
package app.text;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    public static String append(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilder(String binding) {
        // Prefixing with "" makes a null binding start the builder with the text "null" instead of
        // failing.
        return new StringBuilder("" + binding);
    }

    /**
     * Stores arrayList under position, replacing any list already kept for that key, then starts a
     * fresh list presized to simpleItemCount with binding as its first element.
     */
    public static ArrayList putAndCreateList(int position, HashMap<Integer, ArrayList<String>> hashMap, ArrayList<String> arrayList, final int simpleItemCount, String binding) {
        hashMap.put(position, arrayList);

        ArrayList<String> list = new ArrayList<>(simpleItemCount);
        list.add(binding);
        return list;
    }

    /**
     * Unlike putAndCreateList, binding is added to the old arrayList, newArrayList is the list
     * that gets stored, and the returned list starts empty.
     */
    public static ArrayList addPutAndCreate(ArrayList<String> arrayList, String binding, int position, HashMap<Integer, ArrayList<String>> hashMap, ArrayList<String> newArrayList, final int simpleItemCount) {
        arrayList.add(binding);

        hashMap.put(position, newArrayList);

        return new ArrayList<>(simpleItemCount);
    }

    public static void stringBuilderAppendLog(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    public static void append4Parts(StringBuilder builder, String pngPath, String zipPath, String filePath, String absolutePath) {
        builder.append(pngPath);
        builder.append(zipPath);
        builder.append(filePath);
        builder.append(absolutePath);
    }

    public static void append3AndLogWarning(StringBuilder builder, String errorMessage, String extraVal, String throwableVal, String stickerPackWhitelisted) {
        builder.append(errorMessage);
        builder.append(extraVal);
        builder.append(throwableVal);
        // Logged at warning level, with the last argument used as the tag.
        Log.w(stickerPackWhitelisted, builder.toString());
    }

    public static void addMultipleToSet(HashSet<String> hashSet, String image, String thumbnail, String imageType, String imageDataVersion) {

        // Because this is a set, repeated values collapse, so fewer than four entries may be
        // added.
        hashSet.add(image);
        hashSet.add(thumbnail);
        hashSet.add(imageType);
        hashSet.add(imageDataVersion);
    }

    public static String concatint(String value, int position) {
        return value +
                position;
    }

    public static String concatUri(String value, Uri uri) {
        return value +
                uri;
    }

    public static String concatFragment(String value, Fragment sticker, String sticker_back_url) {
        return value +
                sticker +
                sticker_back_url;
    }

    public static String concatStringAddress(String value, String address) {
        return value +
                address;
    }

    public static String concatString3(String packFile, String file, String s) {
        return packFile +
                file + s;
    }

    /**
     * Linear rescale of in from the range inMin..inMax onto outMin..outMax. For example, map(5, 0,
     * 10, 0, 100) gives 5 * 100 / 10 + 0 = 50. Values outside the input range are extrapolated. If
     * inMin equals inMax, the division by zero gives Infinity or NaN in float arithmetic.
     */
    public static float map(float in, float inMin, float inMax, float outMin, float outMax) {
        return (in - (inMin)) *
                (outMax - outMin) / (inMax - inMin) +
                (outMin);
    }

    public static String append2parts(StringBuilder stringBuilder, String left, String right) {
        stringBuilder.append(left);
        stringBuilder.append(right);
        return stringBuilder.toString();
    }

    public static String append3Parts(StringBuilder stringBuilder, String part1, String part2, String part3) {
        stringBuilder.append(part1);
        stringBuilder.append(part2);
        stringBuilder.append(part3);
        return stringBuilder.toString();
    }

    public static String appendXmlParserPositionAndValue(XmlPullParser parser, StringBuilder xmlParserErrorbuf, String errorMessage) {
        // The parser's position description comes before the message, so the error text says where
        // in the XML the problem occurred.
        xmlParserErrorbuf.append(parser.getPositionDescription());
        xmlParserErrorbuf.append(errorMessage);
        return xmlParserErrorbuf.toString();
    }
}
