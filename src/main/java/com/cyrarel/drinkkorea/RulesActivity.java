/*
 * Shows the rule slides of the Game passed in the intent in a ViewPager backed by
 * CustomPagerAdapter, with toolbar arrows for moving to the previous or next slide. Every page
 * change does two things. For games titled "Tutorial 1" and "Tutorial 2", it fades in the tutorial
 * buttons on the final pages and hides them again when the user swipes back. It also calls
 * invalidateOptionsMenu, so that onPrepareOptionsMenu disables the arrow at either end. The
 * current page is saved under "TAB_NUMBER" and restored on recreation. The Next button returns
 * RESULT_NEXT to the caller, while Finish just closes.
 */
package com.cyrarel.drinkkorea;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

//======================================================================================================================
public class RulesActivity extends AppCompatActivity {

    /**
     * This is the intent extra key; the caller must put a parcelable Game under it.
     */
    private static final String SGAME = "sgame";
    /**
     * This is the result code that onClickTutorialNext hands back to the calling activity.
     */
    static final int RESULT_NEXT=5;
    private ViewPager mViewPager;
    /**
     * The page listener and both menu callbacks call getTitle or getSlides on this without a null
     * check, so the intent extra must be present.
     */
    private Game selectedGame;// выбранная игра, которая поступает из интента
    Button tutorialNextButton;
    Button tutorialFinishButton;

    //==================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        // настраиваем тулбар
        Toolbar myToolbar = findViewById(R.id.rules_toolbar);
        setSupportActionBar(myToolbar);
        // The action bar is set up only when setSupportActionBar produced one; the title is hidden
        // and the up arrow is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // достаем информацию об активной игре
        Intent callingIntent=getIntent();
        selectedGame= callingIntent.getParcelableExtra(SGAME);

        // грузим шрифт для кнопок
        Typeface tface=Typeface.createFromAsset(getAssets(),"fonts/hobo_std.ttf");
        tutorialNextButton=findViewById(R.id.tutorialNextButton);
        tutorialFinishButton=findViewById(R.id.tutorialFinishbutton);
        tutorialNextButton.setTypeface(tface);
        tutorialFinishButton.setTypeface(tface);

        // запускаем вьюпейджер с соответствующим адаптером
        mViewPager = findViewById(R.id.viewpager);
        // The adapter receives the game so that it can build that game's slides; onDestroy later
        // fetches the same adapter to release its song.
        mViewPager.setAdapter(new CustomPagerAdapter(this,selectedGame));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                        //  обрабатываем появление кнопки выхода из туториала и прохода далее
                        //
                        if (selectedGame.getTitle().contentEquals("Tutorial 1"))
                        {
                            // Index 21 is the 22nd slide. Reaching it fades in both buttons, while
                            // pages after 21 leave them as they are.
                            if (position==21)
                            {   // анимим кнопки и делаем их видимыми
                                Animation animationFadeIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
                                tutorialNextButton.startAnimation(animationFadeIn);
                                tutorialFinishButton.startAnimation(animationFadeIn);
                                tutorialNextButton.setVisibility(View.VISIBLE);
                                tutorialFinishButton.setVisibility(View.VISIBLE);
                            }else // position==20
                            {
                                    // Swiping back from 21 to 20 hides the buttons again; other
                                    // pages leave their visibility untouched.
                                    if (position==20)
                                    {
                                        tutorialNextButton.setVisibility(View.INVISIBLE);
                                        tutorialFinishButton.setVisibility(View.INVISIBLE);
                                    }
                            }

                        }


            // обрабатываем появление кнопки выхода из туториала  2
                if (selectedGame.getTitle().contentEquals("Tutorial 2"))
                {
                    // Tutorial 2 reveals only the finish button, at index 19, and hides it again
                    // at 18.
                    if (position==19)
                    {   // анимим кнопкy и делаем их видимыми
                        Animation animationFadeIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
                         tutorialFinishButton.startAnimation(animationFadeIn);
                        tutorialFinishButton.setVisibility(View.VISIBLE);
                    }else // position==18
                    {
                        if (position==18)
                        {
                            tutorialFinishButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // This forces the menu to be rebuilt, so onPrepareOptionsMenu can update the arrow
                // states for the new position.
                invalidateOptionsMenu(); // вызываем перерисовку меню
            }// ONPAGESELECTED

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // покажем надпись свайпнуть
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_swipe),Toast.LENGTH_LONG).show();

        // переворот эеерана , извлечем инфу о просматриваемой вкладке
        if (savedInstanceState !=null)
        {
            // The page listener is registered before this call, so moving to the saved page fires
            // onPageSelected. That reapplies the tutorial button and arrow states for the restored
            // slide.
            int flipperPosition=savedInstanceState.getInt("TAB_NUMBER");
            mViewPager.setCurrentItem(flipperPosition);
        }

    }
    //==================================================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the system back key.
            case android.R.id.home:
                // app icon in action bar clicked; go back
               onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    //==================================================================================================================
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // The key must match the one read in onCreate.
        int position=mViewPager.getCurrentItem();
        savedInstanceState.putInt("TAB_NUMBER",position);
    }
    //==================================================================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rules song still playing stops with the screen.
        ((CustomPagerAdapter) mViewPager.getAdapter()).releaseSong();
    }
    //==================================================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // инфлейтим меню
        getMenuInflater().inflate(R.menu.menu_rules, menu);
        // Menu item 0 is the back arrow and item 1 is the forward arrow. This sets the initial
        // state, and onPrepareOptionsMenu repeats the checks before each display.
        if (mViewPager.getCurrentItem()==0)
        { // делаем кнопку назад не активной, если пэйдж на самом первом слайде

            menu.getItem(0).setEnabled(false);
            menu.getItem(0).setIcon(R.drawable.ab_left_arrow_disabled);
        } else if ((mViewPager.getCurrentItem()==selectedGame.getSlides() - 1))
        {  // если слайд последний
            menu.getItem(1).setEnabled(false);
            menu.getItem(1).setIcon(R.drawable.ab_right_arrow_disabled);
        }
        return true;
    }
    //==================================================================================================================
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int position=mViewPager.getCurrentItem();
        // The last slide is checked before the first. For example, with 10 slides, position 9
        // disables forward, position 0 disables back, and positions 1 to 8 explicitly re-enable
        // both arrows with their enabled icons.
        if (position==(selectedGame.getSlides() - 1))
        {  // если слайд последний
            menu.getItem(1).setEnabled(false);
            menu.getItem(1).setIcon(R.drawable.ab_right_arrow_disabled);
        } else if (position==0)
        {  // если слайд первый
            menu.getItem(0).setEnabled(false);
            menu.getItem(0).setIcon(R.drawable.ab_left_arrow_disabled);
        }else
        {
            menu.getItem(0).setEnabled(true);
            menu.getItem(0).setIcon(R.drawable.ab_left_arrow_enabled);
            menu.getItem(1).setEnabled(true);
            menu.getItem(1).setIcon(R.drawable.ab_right_arrow_enabled);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    //==================================================================================================================
    public void prevBtnClick(MenuItem item) {
        // There is no range check here; the arrow at each end is disabled by the menu callbacks,
        // and ViewPager clamps any index outside its page count.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }
    //==================================================================================================================
    public void nextBtnClick(MenuItem item) {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }
    //==================================================================================================================
    public void onClickTutorialNext(View view)
    { // передача вызывающей активности результата

        // The caller receives RESULT_NEXT and can move on to the next tutorial.
        setResult(RESULT_NEXT);
        finish();
    }
    //==================================================================================================================
    public void onClickTutorialFinish(View view)
    {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
    }
}
