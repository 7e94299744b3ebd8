/*
 * Robolectric tests that drive the MathGame activity through its own views and dialogs. The
 * helpers build on each other: openSettings clicks toadd and returns the latest dialog, create
 * fills that dialog and presses its positive button, board polls the surface layout until one
 * MathSurface appears, touch presses a tile's centre, and tick sleeps so TimeKeeper can post.
 * AppManager keeps static state that every test reads and writes, so start resets its surface
 * before each new activity. Most tests run the looper by hand and poll with fixed bounds, because
 * tiles and the clock change on other threads.
 */
package org.gartanex.MathGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas drawing land in real Bitmap pixels, which the particle and
 * configuration-change tests read back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MathGameTest.ToastWithView.class)
public class MathGameTest {
  /**
   * Positions in the TYPE spinner. assertSums also uses them as an index into "+-×÷", and tells
   * sums (below MULTIPLICATION) from products.
   */
  static final int ADDITION = 0, SUBTRACTION = 1, MULTIPLICATION = 2, DIVISION = 3;

  /** Gives makeText's toast a view, as it has on a device with target SDK 29, so ToastShow shows its message. */
  @Implements(Toast.class)
  public static class ToastWithView extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
      Toast toast = ShadowToast.makeText(context, text, duration);
      toast.setView(new TextView(context));
      return toast;
    }
  }

  private MathGame game;

  @Before
  public void start() {
    // AppManager is static and outlives each test, so its surface is cleared before a fresh
    // activity is set up.
    AppManager.setSurface(null);
    game = Robolectric.setupActivity(MathGame.class);
  }

  private CreateMathsDialog openSettings() {
    game.findViewById(R.id.toadd).performClick();
    // Idling runs any work the click posted, so the dialog read next is the settings dialog.
    ShadowLooper.idleMainLooper();
    return (CreateMathsDialog) ShadowDialog.getLatestDialog();
  }

  /** Fills the settings dialog and presses 生成. */
  private void create(int type, String min, String max, String count) {
    CreateMathsDialog dialog = openSettings();
    ((Spinner) dialog.findViewById(R.id.TYPE)).setSelection(type);
    // Runs the spinner's posted selection callback before the number fields are filled.
    ShadowLooper.idleMainLooper();
    ((EditText) dialog.findViewById(R.id.MIN)).setText(min);
    ((EditText) dialog.findViewById(R.id.MAX)).setText(max);
    ((EditText) dialog.findViewById(R.id.COUNT)).setText(count);
    dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Waits, bounded, for the board that jcsxCreate posts from its own thread. */
  private MathSurface board() throws InterruptedException {
    LinearLayout surface = game.findViewById(R.id.surface);
    // At most 100 rounds of 50 ms, about 5 s. Each round idles the main looper so that a posted
    // addView can run. If nothing arrives, the assert below fails.
    for (int i = 0; i < 100 && surface.getChildCount() == 0; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(1, surface.getChildCount());
    return (MathSurface) surface.getChildAt(0);
  }

  private static void touch(MathSurface surface, jcsx tile) {
    // Integer halves, so a tile with left 80 and width 80 is pressed at x 120.
    float x = tile.getLeft() + tile.getWidth() / 2, y = tile.getTop() + tile.getHeight() / 2;
    surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Waits, bounded, for TimeKeeper's next tick. */
  private void tick() throws InterruptedException {
    // A fixed 1.5 s sleep, then idling runs whatever the timer posted to the main thread in that
    // time.
    Thread.sleep(1500);
    ShadowLooper.idleMainLooper();
  }

  private String text(int id) {
    return ((TextView) game.findViewById(id)).getText().toString();
  }

  @Test
  public void startsWithItsLayoutAndScreenSize() {
    for (int id : new int[] {R.id.toadd, R.id.toopen, R.id.message, R.id.time, R.id.surface}) {
      assertNotNull(game.findViewById(id));
    }
    // The values AppManager records from Robolectric's default display.
    assertEquals(320, AppManager.getScreenWidth());
    assertEquals(470, AppManager.getScreenHeight());
  }

  @Test
  public void aboutShowsTheMessageReadOnlyAndCloses() {
    game.findViewById(R.id.toopen).performClick();
    AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("关于...", shadowOf(about).getTitle());
    EditText message = about.findViewById(R.id.appMessage);
    assertEquals(game.getString(R.string.app_message), message.getText().toString());
    // The about text is disabled, so it cannot be edited.
    assertFalse(message.isEnabled());
    about.getButton(Dialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(about.isShowing());
  }

  @Test
  public void settingsStartARoundWithItsBoardAndClock() throws Exception {
    CreateMathsDialog dialog = openSettings();
    assertEquals("设置", shadowOf(dialog).getTitle());
    Spinner type = dialog.findViewById(R.id.TYPE);
    // Four operations and six award choices are offered. The dialog is dismissed before create
    // opens a new one.
    assertEquals(4, type.getCount());
    assertEquals("加法", type.getItemAtPosition(ADDITION));
    assertEquals("除法", type.getItemAtPosition(DIVISION));
    assertEquals(6, ((Spinner) dialog.findViewById(R.id.AWARDS)).getCount());
    dialog.dismiss();
    create(ADDITION, "3", "20", "4");
    // A progress dialog shows while the sums are made.
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    board();
    assertEquals(4, AppManager.getData().size());
    tick();
    // The clock reads hours:minutes:seconds with a single seconds digit, for example "0:0:1".
    assertTrue(text(R.id.time).matches("0:0:[0-9]"));
  }

  @Test
  public void settingsCheckTheRangeAndEmptyFields() {
    // A range of 3..5 cannot hold four sums, and neither can a product range of 3..9. An empty
    // maximum gets its own message.
    create(ADDITION, "3", "5", "4");
    assertEquals("随机数范围过小,请重新设定最小和最大值.", ShadowToast.getTextOfLatestToast());
    create(MULTIPLICATION, "3", "9", "4");
    assertEquals("随机数范围过小,请重新设定最小和最大值.", ShadowToast.getTextOfLatestToast());
    create(ADDITION, "3", "", "4");
    assertEquals("请输入最大数!", ShadowToast.getTextOfLatestToast());
    // None of the three inputs starts a round: no progress dialog and no board.
    assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    assertEquals(0, ((LinearLayout) game.findViewById(R.id.surface)).getChildCount());
  }

  /** Checks each tile is a distinct, correct sum of its operation within jcsxCreate's bounds. */
  private void assertSums(int type, int min, int max) {
    Set<String> seen = new HashSet<String>();
    for (jcsx tile : AppManager.getData()) {
      // A tile's full text, answer included, must be unique among the tiles.
      assertTrue(seen.add(tile.toString(jcsx.TYPE_SHOW_TRUE)));
      // Subtraction and division tiles are read back as the addition or product they reverse. A
      // tile 12 - 5 = 7 maps to first 5, second 7, result 12, and 5 + 7 = 12 is checked.
      boolean reversed = type == SUBTRACTION || type == DIVISION;
      int first = reversed ? tile.getSecond() : tile.getFirst();
      int second = reversed ? tile.getResult() : tile.getSecond();
      int result = reversed ? tile.getFirst() : tile.getResult();
      // For type 2 the substring is "×".
      assertEquals("+-×÷".substring(type, type + 1), tile.getOperator());
      assertEquals(result, type < MULTIPLICATION ? first + second : first * second);
      // The bounds hold after reversing: result at most max, first at least min, and second
      // between 1 and first.
      assertTrue(result <= max && first >= min && second >= 1 && second <= first);
    }
  }

  @Test
  public void generationMakesDistinctCorrectSums() throws Exception {
    for (int type = ADDITION; type <= DIVISION; type++) {
      create(type, "3", "40", "6");
      board();
      assertEquals(6, AppManager.getData().size());
      assertSums(type, 3, 40);
      ((LinearLayout) game.findViewById(R.id.surface)).removeAllViews();
    }
    // A minimum of 0 still yields five products that pass the same checks.
    create(MULTIPLICATION, "0", "40", "5");
    board();
    assertEquals(5, AppManager.getData().size());
    assertSums(MULTIPLICATION, 0, 40);
  }

  @Test
  public void moreSumsThanTheRangeHoldsGiveAShortBoard() throws Exception {
    for (int round = 0; round < 3; round++) {
      // 3..10 holds fewer than 50 distinct sums. The test repeats three times and expects a short
      // board and the shortage message each time.
      create(ADDITION, "3", "10", "50");
      ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
      board();
      assertTrue(AppManager.getData().size() < 50);
      assertSums(ADDITION, 3, 10);
      assertEquals("随机样本数据不足,中止生成数据.", shadowOf(progress).getMessage());
      ((LinearLayout) game.findViewById(R.id.surface)).removeAllViews();
    }
    // No product of 1 and 2 has two factors below it, so no sum is made and no board is laid out.
    create(MULTIPLICATION, "1", "2", "1");
    ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
    // With no board to wait for, the test waits up to about 5 s for the progress dialog to close.
    for (int i = 0; i < 100 && progress.isShowing(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    tick();
    assertEquals("随机样本数据不足,中止生成数据.", shadowOf(progress).getMessage());
    assertEquals(0, ((LinearLayout) game.findViewById(R.id.surface)).getChildCount());
  }

  @Test
  public void touchingTheCurrentSumSolvesIt() throws Exception {
    create(ADDITION, "3", "20", "4");
    MathSurface surface = board();
    ArrayList<jcsx> tiles = AppManager.getData();
    // Touching a tile that is not the current sum neither checks it nor moves the selection off
    // tile 0.
    touch(surface, tiles.get(1));
    assertFalse(tiles.get(1).isChecked());
    assertSame(tiles.get(0), AppManager.getSelected());
    touch(surface, tiles.get(0));
    assertTrue(tiles.get(0).isChecked());
    // A solved tile shows the first award picture.
    assertTrue(tiles.get(0).getPicture().sameAs(BitmapFactory.decodeResource(game.getResources(), R.drawable.cars01)));
    assertSame(tiles.get(1), AppManager.getSelected());
    // Solving a sum vibrates for 35 ms.
    assertEquals(35, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    tick();
    // After a tick the message shows the next sum without its answer.
    assertEquals(tiles.get(1).toString(jcsx.TYPE_SHOW_NONE), text(R.id.message));
    assertTrue(text(R.id.time).matches("0:0:[0-9]"));
  }

  @Test
  public void aFinishedRoundShowsTheParticles() throws Exception {
    // Solving both sums of a two-sum round leaves only a ParticleView in the layout.
    create(ADDITION, "3", "20", "2");
    MathSurface surface = board();
    touch(surface, AppManager.getData().get(0));
    touch(surface, AppManager.getData().get(1));
    tick();
    LinearLayout main = game.findViewById(R.id.surface);
    assertEquals(1, main.getChildCount());
    assertTrue(main.getChildAt(0) instanceof ParticleView);
  }

  @Test
  public void particlesMoveFallAndLeave() {
    ParticleView view = new ParticleView(game);
    // Laying out the view gives onDraw its 320 by 400 bounds, which decide when particles are
    // dropped.
    view.layout(0, 0, 320, 400);
    Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Seven frames advance the clock from 0 to 3 in steps of 0.5. At span 3 gravity adds 4.9 × 9 =
    // 44.1 px to y.
    for (int frame = 0; frame < 7; frame++) {
      view.draw(canvas);
    }
    Particle first = view.particleSet.particleSet.get(0);
    assertTrue(first.x < first.startX && first.y > first.startY);
    Set<Integer> colours = new HashSet<Integer>();
    for (Particle particle : view.particleSet.particleSet) {
      colours.add(particle.color);
    }
    assertEquals(new HashSet<Integer>(java.util.Arrays.asList(Color.RED, Color.GREEN, Color.YELLOW, Color.GRAY)), colours);
    // The circle was painted at the particle's point, so that pixel is no longer transparent.
    assertNotEquals(0, bitmap.getPixel(first.x, first.y));
    // Two hundred more frames add 1000 particles. A size below 200 shows that particles leaving
    // the view are dropped.
    for (int frame = 0; frame < 200; frame++) {
      view.draw(canvas);
    }
    assertTrue(view.particleSet.particleSet.size() < 200);
  }

  @Test
  public void theBoardSurvivesAConfigurationChange() throws Exception {
    // The controller is kept so a configuration change can be applied to the same activity.
    ActivityController<MathGame> controller = Robolectric.buildActivity(MathGame.class).setup();
    game = controller.get();
    create(ADDITION, "3", "20", "4");
    MathSurface surface = board();
    Configuration turned = new Configuration(game.getResources().getConfiguration());
    turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(turned);
    // The activity and its surface are the same objects after the change, and touches still reach
    // the board.
    assertSame(game, controller.get());
    assertSame(surface, board());
    touch(surface, AppManager.getData().get(0));
    assertTrue(AppManager.getData().get(0).isChecked());
    // The moved surface is destroyed and created again; its thread then draws the board into a holder over a bitmap.
    Bitmap bitmap = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
    // The proxy hands out a Canvas over the bitmap from lockCanvas and returns null from every
    // other holder method.
    SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
    // The private DoodleHolder field is replaced so the surface's drawing thread draws into the
    // proxy.
    Field doodleHolder = MathSurface.class.getDeclaredField("DoodleHolder");
    doodleHolder.setAccessible(true);
    doodleHolder.set(surface, holder);
    surface.surfaceDestroyed(holder);
    surface.surfaceCreated(holder);
    jcsx unsolved = AppManager.getData().get(1);
    // The colour of an unsolved tile, read 5 px inside its top-left corner. The loop below polls
    // for it for up to about 5 s.
    int blue = Color.rgb(26, 58, 107);
    for (int i = 0; i < 100 && bitmap.getPixel(unsolved.getLeft() + 5, unsolved.getTop() + 5) != blue; i++) {
      Thread.sleep(50);
    }
    // Close is called before the assert, so the drawing thread no longer changes the bitmap when
    // it is read.
    surface.Close();
    assertEquals(blue, bitmap.getPixel(unsolved.getLeft() + 5, unsolved.getTop() + 5));
    surface.Restart();
    // After Restart the bitmap is cleared, so only the drawing that Refresh asks for can bring the
    // blue back.
    bitmap.eraseColor(0);
    surface.Refresh();
    for (int i = 0; i < 100 && bitmap.getPixel(unsolved.getLeft() + 5, unsolved.getTop() + 5) != blue; i++) {
      Thread.sleep(50);
    }
    surface.Close();
    assertEquals(blue, bitmap.getPixel(unsolved.getLeft() + 5, unsolved.getTop() + 5));
  }

  @Test
  public void boardLaysTilesInCellsAndIgnoresEdges() {
    Integer[] cars = {R.drawable.cars01, R.drawable.cars02, R.drawable.cars03, R.drawable.cars04, R.drawable.cars05};
    ArrayList<jcsx> tiles = new ArrayList<jcsx>();
    for (int i = 0; i < 6; i++) {
      tiles.add(new jcsx(game));
    }
    AppManager.setAwards(cars);
    AppManager.setData(tiles);
    // Cells are 80 px wide. The first row sits at top 10, and the second row at top 90 starts 1 px
    // in.
    int[][] cells = {{0, 10}, {80, 10}, {160, 10}, {240, 10}, {1, 90}, {81, 90}};
    for (int i = 0; i < 6; i++) {
      assertEquals(cells[i][0], tiles.get(i).getLeft());
      assertEquals(cells[i][1], tiles.get(i).getTop());
      tiles.get(i).Checked();
    }
    // With five awards, the sixth solved tile wraps back to the first picture, and the second tile
    // gets a different one.
    assertTrue(tiles.get(5).getPicture().sameAs(tiles.get(0).getPicture()));
    assertFalse(tiles.get(1).getPicture().sameAs(tiles.get(0).getPicture()));
    // Points on cell edges, such as (80,50) and (40,10), select no tile.
    AppManager.Select(80, 50);
    AppManager.Select(40, 10);
    for (jcsx tile : tiles) {
      assertFalse(tile.isSelected());
    }
    // A 360 px width still gives four columns, so tile 3 stays at 240 and tile 4 starts the second
    // row at 1.
    AppManager.setScreenWidth(360);
    AppManager.setData(tiles);
    assertEquals(240, tiles.get(3).getLeft());
    assertEquals(1, tiles.get(4).getLeft());
  }
}
