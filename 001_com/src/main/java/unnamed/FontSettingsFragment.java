/*
 * Lets a user edit the text style for one of four size slots, chosen by the integer argument
 * "from". In onCreate, loadFontConfig reads that slot's JSON from SdkPreferences, or builds
 * defaults and saves them when nothing is stored. In both cases it fills sixteen string fields:
 * font size, line height, font color and letter spacing for the title, subtitle, body and read
 * source sections. initViews then copies those strings into matching inputs. A submit click
 * reaches submitSettings through SubmitClickListener, which saves what is on screen to the same
 * slot and returns it as the activity result.
 */
package unnamed;

import com.drarivik.news.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontSettingsFragment extends BaseNewsFragment {

    /**
     * Title inputs. Like the three groups below, they hold font size, line height, font color and
     * letter spacing, are assigned only in initViews, and stay null until the view exists.
     */
    private EditText titleFontSize;
    private EditText titleLineHeight;
    private EditText titleFontColor;
    private EditText titleLetterSpacing;


    private EditText subTitleFontSize;
    private EditText subTitleLineHeight;
    private EditText subTitleFontColor;
    private EditText subTitleLetterSpacing;

    private EditText bodyFontSize;
    private EditText bodyLineHeight;
    private EditText bodyFontColor;
    private EditText bodyLetterSpacing;

    /**
     * Read-source inputs map to the fourth and last position of the stored array; the title,
     * subtitle and body groups take positions zero to two.
     */
    private EditText sourceFontSize;
    private EditText sourceLineHeight;
    private EditText sourceFontColor;
    private EditText sourceLetterSpacing;

    private Button submitButton;

    /**
     * String copies of the sixteen inputs. loadFontConfig fills them before any view exists,
     * initViews shows them, and submitSettings overwrites them with the typed text. A value stays
     * null when no size case matched or the stored JSON never reached its section.
     */
    private String titleFontSizeValue;
    private String titleLineHeightValue;
    private String titleFontColorValue;
    private String titleLetterSpacingValue;

    private String subTitleFontSizeValue;
    private String subTitleLineHeightValue;
    private String subTitleFontColorValue;
    private String subTitleLetterSpacingValue;

    private String bodyFontSizeValue;
    private String bodyLineHeightValue;
    private String bodyFontColorValue;
    private String bodyLetterSpacingValue;

    private String sourceFontSizeValue;
    private String sourceLineHeightValue;
    private String sourceFontColorValue;
    private String sourceLetterSpacingValue;

    /**
     * Raw JSON read from preferences for the current slot. It only decides whether defaults are
     * built or stored values are parsed, and it is not updated after a submit.
     */
    private String settingsJson;

    /**
     * Size slot from the "from" argument. Bundle.getInt returns 0 when the key is missing, and 0
     * or any value outside 1 to 4 matches no case in the switches below.
     */
    private int from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The layout supplies the sixteen inputs and the submit button found in initViews. Because
        // attachToRoot is false, the container only provides layout parameters.
        View view = inflater.inflate(R.layout.onews__fragment_detail_style_debug, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs first so the base class reads its arguments. loadFontConfig runs
        // here, before onCreateView, so the value fields are already filled when initViews copies
        // them into the inputs.
        super.onCreate(savedInstanceState);
        loadFontConfig();
    }

    private void initViews(View view)
    {
        titleFontSize = (EditText) view.findViewById(R.id.edit_font_size_title);
        titleLineHeight = (EditText) view.findViewById(R.id.edit_line_height_title);
        titleFontColor = (EditText) view.findViewById(R.id.edit_font_color_title);
        titleLetterSpacing = (EditText) view.findViewById(R.id.edit_letter_spacing_title);

        subTitleFontSize = (EditText) view.findViewById(R.id.edit_font_size_sub_title);
        subTitleLineHeight = (EditText) view.findViewById(R.id.edit_line_height_sub_title);
        subTitleFontColor = (EditText) view.findViewById(R.id.edit_font_color_sub_title);
        subTitleLetterSpacing = (EditText) view.findViewById(R.id.edit_letter_spacing_sub_title);


        bodyFontSize = (EditText) view.findViewById(R.id.edit_font_size_body);
        bodyLineHeight = (EditText) view.findViewById(R.id.edit_line_height_body);
        bodyFontColor = (EditText) view.findViewById(R.id.edit_font_color_body);
        bodyLetterSpacing = (EditText) view.findViewById(R.id.edit_letter_spacing_body);

        sourceFontSize = (EditText) view.findViewById(R.id.edit_font_size_read_source);
        sourceLineHeight = (EditText) view.findViewById(R.id.edit_line_height_read_source);
        sourceFontColor = (EditText) view.findViewById(R.id.edit_font_color_read_source);
        sourceLetterSpacing = (EditText) view.findViewById(R.id.edit_letter_spacing_read_source);

        submitButton = (Button) view.findViewById(R.id.btn_submit);
        // The listener keeps this fragment and calls submitSettings on each click.
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // A null value shows as an empty box, which submitSettings will then reject until the user
        // fills it in.
        titleFontSize.setText(titleFontSizeValue);
        titleLineHeight.setText(titleLineHeightValue);
        titleFontColor.setText(titleFontColorValue);
        titleLetterSpacing.setText(titleLetterSpacingValue);

        subTitleFontSize.setText(subTitleFontSizeValue);
        subTitleLineHeight.setText(subTitleLineHeightValue);
        subTitleFontColor.setText(subTitleFontColorValue);
        subTitleLetterSpacing.setText(subTitleLetterSpacingValue);

        bodyFontSize.setText(bodyFontSizeValue);
        bodyLineHeight.setText(bodyLineHeightValue);
        bodyFontColor.setText(bodyFontColorValue);
        bodyLetterSpacing.setText(bodyLetterSpacingValue);

        sourceFontSize.setText(sourceFontSizeValue);
        sourceLineHeight.setText(sourceLineHeightValue);
        sourceFontColor.setText(sourceFontColorValue);
        sourceLetterSpacing.setText(sourceLetterSpacingValue);



    }

    // from: 1 小, 2 普通, 3 大, 4 超大
    private void loadFontConfig()
    {
        // Without arguments, from stays 0 on a new fragment. The slot switch below then reads
        // nothing and leaves settingsJson null.
        Bundle args = getArguments();
        if (args != null)
        {
            from = args.getInt("from");
        }

        // Each slot has its own stored string, so editing one size never changes the other three.
        // getActivity serves as the context, which works here because a fragment is attached
        // before onCreate.
        switch (from) {
            case 1:
                settingsJson = SdkPreferences.getInstance(getActivity()).getSmallStyleDebug();
                break;
            case 2:
                settingsJson = SdkPreferences.getInstance(getActivity()).getNormalStyleDebug();
                break;
            case 3:
                settingsJson = SdkPreferences.getInstance(getActivity()).getLargeStyleDebug();
                break;
            case 4:
                settingsJson = SdkPreferences.getInstance(getActivity()).getXLargeStyleDebug();
                break;
        }


        // Null or empty means this slot has no saved style yet, so defaults are built, copied into
        // the value fields and stored. Any non-empty value, even a malformed one, goes to the
        // parse branch instead.
        if (TextUtils.isEmpty(settingsJson))
        {


            // Each section is built in its own try, so a failure in one leaves the others intact.
            // For from 3 the title gets font_size "27", line_height "35", font_color "2F2F2F" and
            // letter_spacing "-0.3", and the same four strings go into the title value fields.
            JSONObject objTitle = null;
            try
            {
                objTitle = new JSONObject();

                // Every value is put as a string, not a number, matching what the parse branch
                // reads back with getString and what submitSettings writes from the inputs.
                switch (from) {
                    case 1:
                        objTitle.put("font_size", "22");
                        objTitle.put("line_height", "29");
                        objTitle.put("font_color", "2F2F2F");
                        objTitle.put("letter_spacing", "-0.1");

                        titleFontSizeValue = "22";
                        titleLineHeightValue = "29";
                        titleFontColorValue = "2F2F2F";
                        titleLetterSpacingValue = "-0.1";
                        break;
                    case 2:
                        objTitle.put("font_size", "25");
                        objTitle.put("line_height", "32");
                        objTitle.put("font_color", "2F2F2F");
                        objTitle.put("letter_spacing", "-0.2");

                        titleFontSizeValue = "25";
                        titleLineHeightValue = "32";
                        titleFontColorValue = "2F2F2F";
                        titleLetterSpacingValue = "-0.2";
                        break;
                    case 3:
                        objTitle.put("font_size", "27");
                        objTitle.put("line_height", "35");
                        objTitle.put("font_color", "2F2F2F");
                        objTitle.put("letter_spacing", "-0.3");

                        titleFontSizeValue = "27";
                        titleLineHeightValue = "35";
                        titleFontColorValue = "2F2F2F";
                        titleLetterSpacingValue = "-0.3";
                        break;
                    case 4:
                        objTitle.put("font_size", "34");
                        objTitle.put("line_height", "44");
                        objTitle.put("font_color", "2F2F2F");
                        objTitle.put("letter_spacing", "-0.7");

                        titleFontSizeValue = "34";
                        titleLineHeightValue = "44";
                        titleFontColorValue = "2F2F2F";
                        titleLetterSpacingValue = "-0.7";
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // The subtitle color and its zero letter spacing are the same at every size. Only font
            // size and line height grow, for example 15 over 18 at size 2 and 20 over 25.5 at size
            // 4.
            JSONObject objSubTitle = null;
            try
            {
                objSubTitle = new JSONObject();

                switch (from) {
                    case 1:
                        objSubTitle.put("font_size", "14");
                        objSubTitle.put("line_height", "18");
                        objSubTitle.put("font_color", "727272");
                        objSubTitle.put("letter_spacing", "0");

                        subTitleFontSizeValue = "14";
                        subTitleLineHeightValue = "18";
                        subTitleFontColorValue = "727272";
                        subTitleLetterSpacingValue = "0";
                        break;
                    case 2:
                        objSubTitle.put("font_size", "15");
                        objSubTitle.put("line_height", "18");
                        objSubTitle.put("font_color", "727272");
                        objSubTitle.put("letter_spacing", "0");

                        subTitleFontSizeValue = "15";
                        subTitleLineHeightValue = "18";
                        subTitleFontColorValue = "727272";
                        subTitleLetterSpacingValue = "0";
                        break;
                    case 3:
                        objSubTitle.put("font_size", "17");
                        objSubTitle.put("line_height", "22");
                        objSubTitle.put("font_color", "727272");
                        objSubTitle.put("letter_spacing", "0");

                        subTitleFontSizeValue = "17";
                        subTitleLineHeightValue = "22";
                        subTitleFontColorValue = "727272";
                        subTitleLetterSpacingValue = "0";
                        break;
                    case 4:
                        objSubTitle.put("font_size", "20");
                        objSubTitle.put("line_height", "25.5");
                        objSubTitle.put("font_color", "727272");
                        objSubTitle.put("letter_spacing", "0");

                        subTitleFontSizeValue = "20";
                        subTitleLineHeightValue = "25.5";
                        subTitleFontColorValue = "727272";
                        subTitleLetterSpacingValue = "0";
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            // Body and title are the only sections whose letter spacing changes with the slot.
            // Body spacing tightens from 0 at size 1 to -0.8 at size 4, while its line height
            // rises from 26 to 38.
            JSONObject objBody = null;
            try
            {
                objBody = new JSONObject();
                switch (from) {
                    case 1:
                        objBody.put("font_size", "16");
                        objBody.put("line_height", "26");
                        objBody.put("font_color", "383838");
                        objBody.put("letter_spacing", "0");

                        bodyFontSizeValue = "16";
                        bodyLineHeightValue = "26";
                        bodyFontColorValue = "383838";
                        bodyLetterSpacingValue = "0";
                        break;
                    case 2:
                        objBody.put("font_size", "18");
                        objBody.put("line_height", "28");
                        objBody.put("font_color", "383838");
                        objBody.put("letter_spacing", "-0.2");

                        bodyFontSizeValue = "18";
                        bodyLineHeightValue = "28";
                        bodyFontColorValue = "383838";
                        bodyLetterSpacingValue = "-0.2";
                        break;
                    case 3:
                        objBody.put("font_size", "21");
                        objBody.put("line_height", "31.5");
                        objBody.put("font_color", "383838");
                        objBody.put("letter_spacing", "-0.5");

                        bodyFontSizeValue = "21";
                        bodyLineHeightValue = "31.5";
                        bodyFontColorValue = "383838";
                        bodyLetterSpacingValue = "-0.5";
                        break;
                    case 4:
                        objBody.put("font_size", "25");
                        objBody.put("line_height", "38");
                        objBody.put("font_color", "383838");
                        objBody.put("letter_spacing", "-0.8");

                        bodyFontSizeValue = "25";
                        bodyLineHeightValue = "38";
                        bodyFontColorValue = "383838";
                        bodyLetterSpacingValue = "-0.8";
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }



            // The read source section keeps one color and zero letter spacing at every size. Sizes
            // 1 and 2 share font size 16 and differ only in line height, 18.5 against 19.
            JSONObject objReadSource = null;
            try
            {
                objReadSource = new JSONObject();

                switch (from) {
                    case 1:
                        objReadSource.put("font_size", "16");
                        objReadSource.put("line_height", "18.5");
                        objReadSource.put("font_color", "1976D2");
                        objReadSource.put("letter_spacing", "0");

                        sourceFontSizeValue = "16";
                        sourceLineHeightValue = "18.5";
                        sourceFontColorValue = "1976D2";
                        sourceLetterSpacingValue = "0";
                        break;
                    case 2:
                        objReadSource.put("font_size", "16");
                        objReadSource.put("line_height", "19");
                        objReadSource.put("font_color", "1976D2");
                        objReadSource.put("letter_spacing", "0");

                        sourceFontSizeValue = "16";
                        sourceLineHeightValue = "19";
                        sourceFontColorValue = "1976D2";
                        sourceLetterSpacingValue = "0";
                        break;
                    case 3:
                        objReadSource.put("font_size", "18");
                        objReadSource.put("line_height", "21");
                        objReadSource.put("font_color", "1976D2");
                        objReadSource.put("letter_spacing", "0");

                        sourceFontSizeValue = "18";
                        sourceLineHeightValue = "21";
                        sourceFontColorValue = "1976D2";
                        sourceLetterSpacingValue = "0";
                        break;
                    case 4:
                        objReadSource.put("font_size", "21");
                        objReadSource.put("line_height", "25");
                        objReadSource.put("font_color", "1976D2");
                        objReadSource.put("letter_spacing", "0");

                        sourceFontSizeValue = "21";
                        sourceLineHeightValue = "25";
                        sourceFontColorValue = "1976D2";
                        sourceLetterSpacingValue = "0";
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Array order is what the parse branch relies on: position 0 is title, 1 subtitle, 2
            // body and 3 read source.
            JSONArray array = new JSONArray();
            array.put(objTitle);
            array.put(objSubTitle);
            array.put(objBody);
            array.put(objReadSource);

            // The outer object wraps the array under the single key "data", the only key the parse
            // branch reads.
            JSONObject objData = new JSONObject();
            try
            {
                objData.put("data", array);

                String data = objData.toString();
                // Writing the defaults back means the next load for this slot takes the parse
                // branch. With from outside 1 to 4 nothing is written, every value field stays
                // null, and the inputs open empty.
                switch (from) {
                    case 1:
                        Log2.k("samll data==" + data);
                        SdkPreferences.getInstance(getActivity()).setSmallStyleDebug(data);
                        break;
                    case 2:
                        Log2.k("normal data==" + data);
                        SdkPreferences.getInstance(getActivity()).setNormalStyleDebug(data);
                        break;
                    case 3:
                        Log2.k("large data==" + data);
                        SdkPreferences.getInstance(getActivity()).setLargeStyleDebug(data);
                        break;
                    case 4:
                        Log2.k("x-large data==" + data);
                        SdkPreferences.getInstance(getActivity()).setXLargeStyleDebug(data);
                        break;
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
        {
            try
            {
                // A string that is not valid JSON or lacks "data" throws here. The exception is
                // only printed, the value fields stay null, and the stored string is left
                // unchanged until a submit replaces it.
                JSONObject json = new JSONObject(settingsJson);
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.getJSONObject(i);
                    // Position i maps to section i + 1, in the order the arrays are written.
                    // Entries past the fourth are ignored. A missing key throws and ends the loop,
                    // so earlier sections keep their values and later ones stay null.
                    switch (i + 1)
                    {
                        case 1:
                            titleFontSizeValue = obj.getString("font_size");
                            titleLineHeightValue = obj.getString("line_height");
                            titleFontColorValue = obj.getString("font_color");
                            titleLetterSpacingValue = obj.getString("letter_spacing");

                            break;
                        case 2:
                            subTitleFontSizeValue = obj.getString("font_size");
                            subTitleLineHeightValue = obj.getString("line_height");
                            subTitleFontColorValue = obj.getString("font_color");
                            subTitleLetterSpacingValue = obj.getString("letter_spacing");

                            break;

                        case 3:
                            bodyFontSizeValue = obj.getString("font_size");
                            bodyLineHeightValue = obj.getString("line_height");
                            bodyFontColorValue = obj.getString("font_color");
                            bodyLetterSpacingValue = obj.getString("letter_spacing");

                            break;
                        case 4:

                            sourceFontSizeValue = obj.getString("font_size");
                            sourceLineHeightValue = obj.getString("line_height");
                            sourceFontColorValue = obj.getString("font_color");
                            sourceLetterSpacingValue = obj.getString("letter_spacing");

                            break;
                        default:
                            break;
                    }

                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the inputs, never preferences, so a click saves exactly what is on screen. It relies
     * on initViews having set the input fields.
     */
    final void submitSettings()
    {
        // The value fields are overwritten before validation, so even a rejected submit leaves
        // them holding the typed text.
        titleFontSizeValue = titleFontSize.getText().toString();
        titleLineHeightValue = titleLineHeight.getText().toString();
        titleFontColorValue = titleFontColor.getText().toString();
        titleLetterSpacingValue = titleLetterSpacing.getText().toString();

        subTitleFontSizeValue = subTitleFontSize.getText().toString();
        subTitleLineHeightValue = subTitleLineHeight.getText().toString();
        subTitleFontColorValue = subTitleFontColor.getText().toString();
        subTitleLetterSpacingValue = subTitleLetterSpacing.getText().toString();

        bodyFontSizeValue = bodyFontSize.getText().toString();
        bodyLineHeightValue = bodyLineHeight.getText().toString();
        bodyFontColorValue = bodyFontColor.getText().toString();
        bodyLetterSpacingValue = bodyLetterSpacing.getText().toString();

        sourceFontSizeValue = sourceFontSize.getText().toString();
        sourceLineHeightValue = sourceLineHeight.getText().toString();
        sourceFontColorValue = sourceFontColor.getText().toString();
        sourceLetterSpacingValue = sourceLetterSpacing.getText().toString();


        // All sixteen strings must be non-empty, and TextUtils.isEmpty treats null and "" alike.
        // Contents are not parsed, so text such as "abc" in a size box passes this check and is
        // stored as typed.
        boolean fullData = false;
        if (!TextUtils.isEmpty(titleFontSizeValue) && !TextUtils.isEmpty(titleLineHeightValue) && !TextUtils.isEmpty(titleFontColorValue) && !TextUtils.isEmpty(titleLetterSpacingValue) &&
                !TextUtils.isEmpty(subTitleFontSizeValue) && !TextUtils.isEmpty(subTitleLineHeightValue) && !TextUtils.isEmpty(subTitleFontColorValue) && !TextUtils.isEmpty(subTitleLetterSpacingValue) &&
                !TextUtils.isEmpty(bodyFontSizeValue) && !TextUtils.isEmpty(bodyLineHeightValue) && !TextUtils.isEmpty(bodyFontColorValue) && !TextUtils.isEmpty(bodyLetterSpacingValue) &&
                !TextUtils.isEmpty(sourceFontSizeValue) && !TextUtils.isEmpty(sourceLineHeightValue) && !TextUtils.isEmpty(sourceFontColorValue) && !TextUtils.isEmpty(sourceLetterSpacingValue)){
            fullData = true;
        }


        if (fullData)
        {
            // Builds the same four-section shape as the defaults branch, so loadFontConfig can
            // read it back by position.
            JSONObject objTitle = null;
            try
            {
                objTitle = new JSONObject();
                objTitle.put("font_size", titleFontSizeValue);
                objTitle.put("line_height", titleLineHeightValue);
                objTitle.put("font_color", titleFontColorValue);
                objTitle.put("letter_spacing", titleLetterSpacingValue);
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            JSONObject objSubTitle = null;
            try
            {
                objSubTitle = new JSONObject();
                objSubTitle.put("font_size", subTitleFontSizeValue);
                objSubTitle.put("line_height", subTitleLineHeightValue);
                objSubTitle.put("font_color", subTitleFontColorValue);
                objSubTitle.put("letter_spacing", subTitleLetterSpacingValue);
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            JSONObject objBody = null;
            try
            {
                objBody = new JSONObject();
                objBody.put("font_size", bodyFontSizeValue);
                objBody.put("line_height", bodyLineHeightValue);
                objBody.put("font_color", bodyFontColorValue);
                objBody.put("letter_spacing", bodyLetterSpacingValue);
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            JSONObject objReadSource = null;
            try
            {
                objReadSource = new JSONObject();
                objReadSource.put("font_size", sourceFontSizeValue);
                objReadSource.put("line_height", sourceLineHeightValue);
                objReadSource.put("font_color", sourceFontColorValue);
                objReadSource.put("letter_spacing", sourceLetterSpacingValue);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Sections keep fixed positions; reordering them here would make the next load fill
            // the wrong inputs.
            JSONArray array = new JSONArray();
            array.put(objTitle);
            array.put(objSubTitle);
            array.put(objBody);
            array.put(objReadSource);

            JSONObject objData = new JSONObject();
            try
            {
                objData.put("data", array);

                String data = objData.toString();

                // The result goes to the slot this screen was opened for. With from outside 1 to 4
                // nothing is stored, but the result below is still set.
                switch (from) {
                    case 1:
                        Log2.k("samll data==" + data);
                        SdkPreferences.getInstance(getActivity()).setSmallStyleDebug(data);
                        break;
                    case 2:
                        Log2.k("normal data==" + data);
                        SdkPreferences.getInstance(getActivity()).setNormalStyleDebug(data);
                        break;
                    case 3:
                        Log2.k("large data==" + data);
                        SdkPreferences.getInstance(getActivity()).setLargeStyleDebug(data);
                        break;
                    case 4:
                        Log2.k("x-large data==" + data);
                        SdkPreferences.getInstance(getActivity()).setXLargeStyleDebug(data);
                        break;
                }

                // The caller gets result code 1 and the full JSON under the "data" extra, and then
                // the activity closes. The intent is built after the write above, so the returned
                // JSON matches what was saved.
                Intent data1 = new Intent();
                data1.putExtra("data", data);
                getActivity().setResult(1, data1);
                getActivity().finish();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            // Any empty box stops the submit here. Nothing is saved, the activity stays open, and
            // a long toast says some fields were left unfilled.
            Toast.makeText(getActivity(), "有空的字段 没有填写！", Toast.LENGTH_LONG).show();
        }

    }


}
