/*
 * Hosts a carrom match. onCreate measures the display, scales the game frame, builds the pause,
 * settings and scoreboard dialogs, restores saved preferences, and adds a GamePanel built from the
 * launching Intent's player count and player array. The game side drives the on-screen scoreboard
 * through the static methods changeRound, changePoints and gameOver, so the views they touch are
 * static fields assigned in onCreate, and those methods rely on onCreate having run. Pausing and
 * resuming go through the shared GamePanel.gameState flag, and the four-step help overlay is
 * driven by the static progress and show_help fields through updateHelp. Settings persist in the
 * "Carrom" SharedPreferences file.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pp.carrom.Adapter.ScoreBoardAdapter;
import com.pp.carrom.DataModel.ScoreBoardItem;
import com.pp.carrom.GameClasses.CarromBoard;
import com.pp.carrom.GameClasses.GamePanel;
import com.pp.carrom.GameClasses.GamePanel.GameState;

import java.util.ArrayList;

public class GameActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener, OnItemSelectedListener {
	/**
	 * The game surface, created near the end of onCreate; onClick forwards state, restart and
	 * round commands to it.
	 */
	GamePanel gameView;
	LinearLayout llGame, llScoreBoard, llScore1, llScore2;
	/**
	 * Static so the static scoreboard and help methods can reach these views; they point at the
	 * views of the most recently created instance of this activity.
	 */
	static LinearLayout llPlayer3, llPlayer4;
	ScoreBoardAdapter adapter;
	/**
	 * Shown by gameOver; it is made non-cancelable, so it is dismissed only through the next-round
	 * button in onClick.
	 */
	static Dialog dialogScoreBoard;
	static ImageView ivStriker1, ivStriker2, ivStriker3, ivStriker4,
			ivCarrommen1, ivCarrommen2, ivRed1, ivRed2, ivStrikerState,
			ivReturnState, ivAnimationFinger, ivClose;
	static TextView tvRound, tvPoints1, tvDues1, tvPoints2, tvDues2, tvWinner,
			tvGroupA, tvGroupB, tvNextRound, tvLeaveGame, tvSteps,
			tvInstruction, tvInstruction1, tvNext, tvPrev;
	Dialog dialogSettings, dialogPauseGame;
	static Animation animLeftRight, animTopDown, animBlink;
	TextView tvClose, tvResume;
	TextView tvExit, tvSettings, tvRestart, tvHelp, tvShare;
	SeekBar sbVolume, sbAimLineWidth;
	static LinearLayout llFingerContainer, llInstructionContainer;
	static RelativeLayout rlHelp;
	/**
	 * Defaults to 2 and is then overwritten from the Intent extra "numberofPlayers".
	 */
	int numberofPlayers = 2;
	/**
	 * Replaced by the Intent's "players" array; players[0] == 0 is one of the conditions for
	 * showing help at launch.
	 */
	int[] players = new int[4];
	/**
	 * Factor by which the display's shorter side exceeds 350 pixels; it stays 1.0 when that side
	 * is 350 or less.
	 */
	float screen_ratio = 1.0F;

	/**
	 * Current help step from 0 to 3; updateHelp clamps values below 0 to 0 and treats values above
	 * 3 as finishing the help.
	 */
	public static int progress;
	/**
	 * True while the help is active; saved as "isfirsttime", so help opens again at the next
	 * launch only while this is still true.
	 */
	static boolean show_help;

	Spinner spScoreBoard;
	/**
	 * Backing list for the scoreboard spinner; the order Full, Mini, Hide matches the positions 0,
	 * 1 and 2 stored as "scoreboard_type".
	 */
	ArrayList<ScoreBoardItem> list = new ArrayList<ScoreBoardItem>();
	AudioManager am;
	SharedPreferences sp;
	AdView adView;

	/**
	 * Each load callback overwrites this with the ad it just received and shows it at once.
	 */
	static InterstitialAd mInterstitialAd;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The raw pixel size is stored first; the scaling block below may replace both values with
		// 350 once the ratio is known.
		GamePanel.frameWidth = dm.widthPixels;
		GamePanel.frameHeight = dm.heightPixels;
		setContentView(R.layout.activity_game);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		tvSettings = (TextView) findViewById(R.id.tvSettings);
		tvRestart = (TextView) findViewById(R.id.tvRestart);
		tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvShare = (TextView) findViewById(R.id.tvShare);
		llScoreBoard = (LinearLayout) findViewById(R.id.llScoreBoard);
		llGame = (LinearLayout) findViewById(R.id.llGame);
		llScore1 = (LinearLayout) findViewById(R.id.llScore1);
		llScore2 = (LinearLayout) findViewById(R.id.llScore2);
		llPlayer3 = (LinearLayout) findViewById(R.id.llPlayer3);
		llPlayer4 = (LinearLayout) findViewById(R.id.llPlayer4);

		tvRound = (TextView) findViewById(R.id.tvRound);
		ivStriker1 = (ImageView) findViewById(R.id.ivStriker1);
		ivStriker2 = (ImageView) findViewById(R.id.ivStriker2);
		ivStriker3 = (ImageView) findViewById(R.id.ivStriker3);
		ivStriker4 = (ImageView) findViewById(R.id.ivStriker4);
		ivCarrommen1 = (ImageView) findViewById(R.id.ivCarrommen1);
		ivCarrommen2 = (ImageView) findViewById(R.id.ivCarrommen2);
		ivRed1 = (ImageView) findViewById(R.id.ivRed1);
		ivRed2 = (ImageView) findViewById(R.id.ivRed2);
		ivStrikerState = (ImageView) findViewById(R.id.ivStrikerState);
		ivReturnState = (ImageView) findViewById(R.id.ivReturnState);

		tvPoints1 = (TextView) findViewById(R.id.tvPoints1);
		tvDues1 = (TextView) findViewById(R.id.tvDues1);
		tvPoints2 = (TextView) findViewById(R.id.tvPoints2);
		tvDues2 = (TextView) findViewById(R.id.tvDues2);
		rlHelp = (RelativeLayout) findViewById(R.id.rlHelp);
		ivAnimationFinger = (ImageView) findViewById(R.id.ivAnimationFinger);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		tvSteps = (TextView) findViewById(R.id.tvSteps);
		tvInstruction = (TextView) findViewById(R.id.tvInstruction);
		tvInstruction1 = (TextView) findViewById(R.id.tvInstruction1);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvPrev = (TextView) findViewById(R.id.tvPrev);
		llFingerContainer = (LinearLayout) findViewById(R.id.llFingerContainer);
		llInstructionContainer = (LinearLayout) findViewById(R.id.llInstructionContainer);
		animLeftRight = AnimationUtils.loadAnimation(
				this, R.anim.left_right_anim);
		animTopDown = AnimationUtils.loadAnimation(this,
				R.anim.top_bottom_anim);
		animBlink = AnimationUtils.loadAnimation(this,
				R.anim.blink_anim);
		tvInstruction1.setAnimation(animBlink);

		sp = getSharedPreferences("Carrom", Context.MODE_PRIVATE);
		// Scale the game down to a 350px frame and remember the ratio
		try {
			// Portrait: width is the shorter side. For a width of 1080 the ratio is 1080 / 350 ≈
			// 3.086 and the frame becomes 350 by 350; a width of 350 or less leaves the raw size
			// and a ratio of 1.0.
			if (GamePanel.frameWidth < GamePanel.frameHeight) {
				if (350 < GamePanel.frameWidth) {
					screen_ratio = ((float) GamePanel.frameWidth) / 350;
					GamePanel.screenRatio = screen_ratio;
					GamePanel.frameWidth = 350;
					GamePanel.frameHeight = 350;
					Log.e("ratio w", "" + screen_ratio);
				}
			} else {
				// Landscape: the board's right and bottom edges take the height, the shorter side,
				// before any scaling, so they hold the unscaled pixel height.
				CarromBoard.right = GamePanel.frameHeight;
				CarromBoard.bottom = GamePanel.frameHeight;
				if (350 < GamePanel.frameHeight) {
					screen_ratio = ((float) GamePanel.frameHeight) / 350;
					GamePanel.screenRatio = screen_ratio;
					GamePanel.frameWidth = 350;
					GamePanel.frameHeight = 350;
					Log.e("ratio h", "" + screen_ratio);
				}
			}
		} catch (Exception e) {
		}

		// Resuming or cancelling returns gameState to PLAYING; Exit saves show_help before ending
		// the process, so help left unfinished shows again next launch.
		dialogPauseGame = new Dialog(this);
		dialogPauseGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPauseGame.setContentView(R.layout.layout_pause_game);
		tvResume = (TextView) dialogPauseGame.findViewById(R.id.tvResume);
		tvExit = (TextView) dialogPauseGame.findViewById(R.id.tvExit);
		tvResume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				GamePanel.gameState = GameState.PLAYING;
				dialogPauseGame.dismiss();
			}
		});
		tvExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Editor ed = sp.edit();
				ed.putBoolean("isfirsttime", show_help);
				ed.commit();
				System.exit(0);
			}
		});
		dialogPauseGame.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				GamePanel.gameState = GameState.PLAYING;
			}
		});
		// Touching outside does not close the pause dialog; the back key still cancels it, and the
		// cancel listener above resumes play.
		dialogPauseGame.setCanceledOnTouchOutside(false);

		dialogSettings = new Dialog(this);
		dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSettings.setContentView(R.layout.layout_settings);
		// Cancelling settings by back key or outside tap resumes the game exactly as the close
		// button does.
		dialogSettings.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				GamePanel.gameState = GameState.PLAYING;
			}
		});
		sbVolume = (SeekBar) dialogSettings.findViewById(R.id.sbVolume);
		sbAimLineWidth = (SeekBar) dialogSettings
				.findViewById(R.id.sbAimLineWidth);

		spScoreBoard = (Spinner) dialogSettings.findViewById(R.id.spScoreBoard);

		tvClose = (TextView) dialogSettings.findViewById(R.id.tvClose);
		tvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				GamePanel.gameState = GameState.PLAYING;
				dialogSettings.dismiss();
			}
		});

		adapter = new ScoreBoardAdapter(this, list);
		spScoreBoard.setAdapter(adapter);

		// Added in the order that onItemSelected and the saved "scoreboard_type" positions depend
		// on.
		adapter.add(new ScoreBoardItem("Full"));
		adapter.add(new ScoreBoardItem("Mini"));
		adapter.add(new ScoreBoardItem("Hide"));

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's range is the music stream's own volume steps, so its progress can be
		// passed straight to setStreamVolume.
		sbVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		sbVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Aim line width ranges from 0 to 20 and defaults to 5, read both for the bar and for the
		// board's live value.
		sbAimLineWidth.setMax(20);
		sbAimLineWidth.setProgress(sp.getInt("aim_line_width", 5));
		CarromBoard.aimLineWidth = sp.getInt("aim_line_width", 5);

		// Restores the scoreboard layout: 0 shows everything, 1 hides the score rows but keeps the
		// header, and any other value hides the whole scoreboard.
		int scoreboardType = sp.getInt("scoreboard_type", 0);
		if (scoreboardType == 0) {
			llScore1.setVisibility(View.VISIBLE);
			llScore2.setVisibility(View.VISIBLE);
			llScoreBoard.setVisibility(View.VISIBLE);
			spScoreBoard.setSelection(0);
		} else if (scoreboardType == 1) {
			llScore1.setVisibility(View.GONE);
			llScore2.setVisibility(View.GONE);
			llScoreBoard.setVisibility(View.VISIBLE);
			spScoreBoard.setSelection(1);
		} else {
			llScoreBoard.setVisibility(View.GONE);
			spScoreBoard.setSelection(2);
		}

		dialogScoreBoard = new Dialog(this);
		dialogScoreBoard.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogScoreBoard.setContentView(R.layout.layout_scoreboard);
		dialogScoreBoard.setCanceledOnTouchOutside(false);
		dialogScoreBoard.setCancelable(false);
		dialogScoreBoard.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		tvWinner = (TextView) dialogScoreBoard.findViewById(R.id.tvWinner);
		tvGroupA = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupA);
		tvGroupB = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupB);
		tvNextRound = (TextView) dialogScoreBoard
				.findViewById(R.id.tvNextRound);
		tvLeaveGame = (TextView) dialogScoreBoard
				.findViewById(R.id.tvLeaveGame);

		// The count and the player array are passed unchanged to GamePanel.
		Bundle bundle = getIntent().getExtras();
		numberofPlayers = bundle.getInt("numberofPlayers", 2);
		players = bundle.getIntArray("players");

		// GamePanel is built after the scaling block, so frameWidth, frameHeight and screenRatio
		// already hold their final values here.
		gameView = new GamePanel(this, numberofPlayers, players);
		llGame.addView(gameView);

		// Help appears at launch only when the saved flag is true (true by default when nothing is
		// saved) and players[0] is 0.
		show_help = sp.getBoolean("isfirsttime", true);
		if (show_help) {
			if (players[0] == 0) {
				progress = 0;
				updateHelp();
				rlHelp.setVisibility(View.VISIBLE);
			}
		}
		// Listeners are attached last, after every view and dialog they refer to exists; the seek
		// bars' initial setProgress calls above therefore reach no listener.
		ivStrikerState.setOnClickListener(this);
		ivReturnState.setOnClickListener(this);
		tvSettings.setOnClickListener(this);
		tvRestart.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		sbVolume.setOnSeekBarChangeListener(this);
		sbAimLineWidth.setOnSeekBarChangeListener(this);
		spScoreBoard.setOnItemSelectedListener(this);
		ivClose.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvPrev.setOnClickListener(this);
		tvNextRound.setOnClickListener(this);
		tvLeaveGame.setOnClickListener(this);
	}

	/**
	 * Swaps the carrommen colour icons each round: an even round puts black in the first slot and
	 * yellow in the second, an odd round reverses them, so round 3 shows yellow first.
	 */
	public static void changeRound(int round) {
		if (round % 2 == 0) {
			ivCarrommen1.setImageResource(R.drawable.ic_black);
			ivCarrommen2.setImageResource(R.drawable.ic_yellow);
		} else {
			ivCarrommen1.setImageResource(R.drawable.ic_yellow);
			ivCarrommen2.setImageResource(R.drawable.ic_black);
		}
		tvRound.setText("Round " + round);
	}

	/**
	 * Points and dues swap slots the same way: in an odd round player 2's values fill the first
	 * slot. A red of 0 or 2 shows the first red marker, 1 or 3 the second, and any other value
	 * hides both.
	 */
	public static void changePoints(int numberofPlayers, int round,
			int strickerIndex, int points1, int dues1, int points2, int dues2,
			int red) {
		if (round % 2 == 0) {
			tvPoints1.setText(points1 + "");
			tvDues1.setText("Dues : " + dues1);
			tvPoints2.setText(points2 + "");
			tvDues2.setText("Dues : " + dues2);
		} else {
			tvPoints1.setText(points2 + "");
			tvDues1.setText("Dues : " + dues2);
			tvPoints2.setText(points1 + "");
			tvDues2.setText("Dues : " + dues1);
		}
		switch (red) {
		case 0:
		case 2:
			ivRed1.setVisibility(View.VISIBLE);
			ivRed2.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 3:
			ivRed1.setVisibility(View.INVISIBLE);
			ivRed2.setVisibility(View.VISIBLE);
			break;
		default:
			ivRed1.setVisibility(View.INVISIBLE);
			ivRed2.setVisibility(View.INVISIBLE);
			break;
		}
		// Only 2 or 4 players change the layout: 2 hides player rows 3 and 4 and accepts striker
		// index 0 or 1, 4 shows them and accepts 0 to 3; other counts or indices leave the striker
		// markers as they were.
		switch (numberofPlayers) {
		case 2:
			llPlayer3.setVisibility(View.GONE);
			llPlayer4.setVisibility(View.GONE);
			switch (strickerIndex) {
			case 0:
				ivStriker1.setVisibility(View.VISIBLE);
				ivStriker2.setVisibility(View.INVISIBLE);
				ivStriker3.setVisibility(View.INVISIBLE);
				ivStriker4.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ivStriker1.setVisibility(View.INVISIBLE);
				ivStriker2.setVisibility(View.VISIBLE);
				ivStriker3.setVisibility(View.INVISIBLE);
				ivStriker4.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			break;
		case 4:
			llPlayer3.setVisibility(View.VISIBLE);
			llPlayer4.setVisibility(View.VISIBLE);
			switch (strickerIndex) {
			case 0:
				ivStriker1.setVisibility(View.VISIBLE);
				ivStriker2.setVisibility(View.INVISIBLE);
				ivStriker3.setVisibility(View.INVISIBLE);
				ivStriker4.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ivStriker1.setVisibility(View.INVISIBLE);
				ivStriker2.setVisibility(View.VISIBLE);
				ivStriker3.setVisibility(View.INVISIBLE);
				ivStriker4.setVisibility(View.INVISIBLE);
				break;
			case 2:
				ivStriker1.setVisibility(View.INVISIBLE);
				ivStriker2.setVisibility(View.INVISIBLE);
				ivStriker3.setVisibility(View.VISIBLE);
				ivStriker4.setVisibility(View.INVISIBLE);
				break;
			case 3:
				ivStriker1.setVisibility(View.INVISIBLE);
				ivStriker2.setVisibility(View.INVISIBLE);
				ivStriker3.setVisibility(View.INVISIBLE);
				ivStriker4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Fills the winner and both group labels and shows the scoreboard dialog; its buttons are
	 * handled in onClick.
	 */
	public static void gameOver(String winner, String playerA, String playerB) {
		tvWinner.setText(winner + "");
		tvGroupA.setText(playerA + "");
		tvGroupB.setText(playerB + "");
		dialogScoreBoard.show();
	}

	/**
	 * Back during play pauses, shows the pause dialog and requests an interstitial that is shown
	 * over it as soon as it loads. When not PLAYING, back does nothing, so it never finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (GamePanel.gameState == GameState.PLAYING) {
			GamePanel.gameState = GameState.PAUSED;
			dialogPauseGame.show();

			InterstitialAd.load(this,
					"ca-app-pub-0000000000000000/0000000000",
					new AdRequest.Builder().build(),
					new InterstitialAdLoadCallback() {

						@Override
						public void onAdLoaded(
								InterstitialAd interstitialAd) {
							super.onAdLoaded(interstitialAd);
							mInterstitialAd = interstitialAd;
							mInterstitialAd.show(GameActivity.this);
						}
					});
		}
	}

	/**
	 * Leaving the screen while playing pauses the game, so the pause dialog is already up on
	 * return; a game already paused is left alone.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (GamePanel.gameState == GameState.PLAYING) {
			GamePanel.gameState = GameState.PAUSED;
			dialogPauseGame.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by identity. The striker-state button advances GamePanel and
		// reveals the return button, which hides itself again when it steps back.
		if (v == ivStrikerState) {
			ivReturnState.setVisibility(View.VISIBLE);
			gameView.nextState();
		} else if (v == ivReturnState) {
			ivReturnState.setVisibility(View.GONE);
			gameView.previousState();
		} else if (v == tvRestart) {
			gameView.restartGame();
		} else if (v == tvSettings) {
			if (GamePanel.gameState == GameState.PLAYING) {
				GamePanel.gameState = GameState.PAUSED;
				dialogSettings.show();
			}
		} else if (v == tvHelp || v == ivClose) {
			if (rlHelp.getVisibility() == View.GONE) {
				rlHelp.setVisibility(View.VISIBLE);
				llFingerContainer.setVisibility(View.VISIBLE);
				progress = 0;
				show_help = true;
				updateHelp();
			} else {
				rlHelp.setVisibility(View.GONE);
				llInstructionContainer.setVisibility(View.INVISIBLE);
				progress = 0;
				show_help = false;
			}
		} else if (v == tvShare) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/*");
			String shareBody = "Hay there! I'm playing Carrom,\n Why don't you check it on your Android phone?\n Download url="
					+ "https://play.google.com/store/apps/details?id=com.pp.carrom";
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(sharingIntent);

		} else if (v == tvPrev) {
			// At step 0 this goes to -1, and updateHelp clamps it back to 0.
			progress--;
			updateHelp();

		} else if (v == tvNext) {
			// show_help is saved after updateHelp runs: passing the last step clears it there, so
			// finishing the help stores false and help no longer opens at launch.
			progress++;
			updateHelp();
			Editor ed = sp.edit();
			ed.putBoolean("isfirsttime", show_help);
			ed.commit();

		} else if (v == tvNextRound) {
			// Starts the next round and closes the non-cancelable scoreboard dialog.
			gameView.nextRound();
			dialogScoreBoard.dismiss();
		} else if (v == tvLeaveGame) {
			gameView.exitGame();
		}
	}

	/**
	 * Acts only while show_help is true. Steps 0 and 2 show the animated finger with a text hint,
	 * steps 1 and 3 show the blinking text; any step past 3 hides the overlay, resets progress to
	 * 0 and clears show_help. Each step sets only some labels, so, for example, Back stays blank
	 * until step 1 sets it and DONE from step 3 is reset to NEXT at step 2 or on finishing.
	 */
	public static void updateHelp() {
		if (show_help) {
			if (progress <= 0) {
				progress = 0;
				ivAnimationFinger.setAnimation(animLeftRight);
				llFingerContainer.setVisibility(View.VISIBLE);
				tvInstruction.setText("Move finger <<- LEFT or RIGHT ->>");
				llInstructionContainer.setVisibility(View.INVISIBLE);
				tvPrev.setText("");
				tvSteps.setText("STEP 1");
			} else if (progress == 1) {
				llFingerContainer.setVisibility(View.INVISIBLE);
				tvInstruction.setText("");
				llInstructionContainer.setVisibility(View.VISIBLE);
				tvInstruction1.setText("Take\nAim");
				tvPrev.setText("BACK");
				tvSteps.setText("STEP 2");

			} else if (progress == 2) {
				llFingerContainer.setVisibility(View.VISIBLE);
				tvInstruction.setText("Pull Striker in Opposite direction to take Aim");
				ivAnimationFinger.setAnimation(animTopDown);
				llInstructionContainer.setVisibility(View.INVISIBLE);
				tvNext.setText("NEXT");
				tvSteps.setText("STEP 3");

			} else if (progress == 3) {
				llFingerContainer.setVisibility(View.INVISIBLE);
				tvInstruction.setText("");
				llInstructionContainer.setVisibility(View.VISIBLE);
				tvInstruction1.setText("Hit");
				tvNext.setText("DONE");
				tvSteps.setText("STEP 4");

			} else if (progress > 3) {
				ivReturnState.setVisibility(View.GONE);
				rlHelp.setVisibility(View.GONE);
				llInstructionContainer.setVisibility(View.INVISIBLE);
				tvNext.setText("NEXT");
				progress = 0;
				show_help = false;
			}
		}
	}

	/**
	 * Volume is applied to the music stream with no flags, so no system volume UI appears. The aim
	 * width is saved on every change and applied to the board at once, so the next launch restores
	 * the last value.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar == sbVolume) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		} else if (seekBar == sbAimLineWidth) {
			Editor ed = sp.edit();
			ed.putInt("aim_line_width", progress);
			ed.commit();
			CarromBoard.aimLineWidth = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Uses the same position mapping as the restore in onCreate and saves the position for the
	 * next launch. Position 2 hides only the outer scoreboard, leaving the score rows' own
	 * visibility as it was.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			llScore1.setVisibility(View.VISIBLE);
			llScore2.setVisibility(View.VISIBLE);
			llScoreBoard.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			llScore1.setVisibility(View.GONE);
			llScore2.setVisibility(View.GONE);
			llScoreBoard.setVisibility(View.VISIBLE);
		} else if (position == 2) {
			llScoreBoard.setVisibility(View.GONE);
		}
		Editor ed = sp.edit();
		ed.putInt("scoreboard_type", position);
		ed.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
				new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						super.onAdLoaded(interstitialAd);
						mInterstitialAd = interstitialAd;
						mInterstitialAd.show(GameActivity.this);
					}
				});
	}
}
