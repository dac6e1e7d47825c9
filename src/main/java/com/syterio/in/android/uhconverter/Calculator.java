package com.syterio.in.android.uhconverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syterio.in.android.uhconverter.adapters.KeypadAdapter;
import com.syterio.in.android.uhconverter.utils.KeypadButton;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Iterator;
import java.util.Stack;

/**
 * Four-function calculator. The display text is read back as the current operand, and two stacks
 * record the ongoing expression.
 */
public class Calculator extends BaseActivity {

	final String mDecimalSeperator = ".";
	TextView userInputText;
	// Holds all the inputs for the current ongoing operation
	Stack<String> mInputStack;
	// Holds number and all the operations
	Stack<String> mOperationStack;
	// Text Area that shows current operation
	TextView mStackText;
	GridView mKeypadGrid;
	boolean resetInput = false;
	boolean hasFinalResult = false;
	/**
	 * Holds NaN while nothing is stored in memory.
	 */
	double memoryValue = Double.NaN;
	ImageView btn;
	KeypadAdapter mKeypadAdapter;
	/**
	 * Records which theme this activity was built with, so onStart can detect a later change.
	 */
	public static int theme;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);

		// 0 selects the light theme; every other stored value selects the dark theme.
		int AppTheme = sharedPreferences.getInt("THEME_TYPE", 0);

		if (AppTheme == 0) {
			theme = 0;
			// The theme must be set before setContentView so the views inflate with it.
			this.setTheme(R.style.Theme_light);
		} else {
			theme = 1;
			this.setTheme(R.style.Theme_dark);
		}

		setContentView(R.layout.calc);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		((TextView) getSupportActionBar().getCustomView().findViewById(
				R.id.actionbar_text)).setText(this
				.getResources().getString(R.string.calculator));
		((Toolbar) getSupportActionBar()
				.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		mInputStack = new Stack<String>();
		mOperationStack = new Stack<String>();
		userInputText = findViewById(R.id.txtInput);
		userInputText.setText("0");
		mStackText = findViewById(R.id.txtStack);
		// A value passed in under "Calculator_Result" becomes the starting operand.
		String Result = getIntent().getStringExtra("Calculator_Result");
		if (Result != null && Result.length() > 0) {
			userInputText.setText(Result);
		} else {
			userInputText.setText("0");
		}

		BtnListener listener = new BtnListener();
		findViewById(R.id.btn1).setOnClickListener(listener);
		findViewById(R.id.btn2).setOnClickListener(listener);
		findViewById(R.id.btn3).setOnClickListener(listener);
		findViewById(R.id.btn4).setOnClickListener(listener);
		findViewById(R.id.btn5).setOnClickListener(listener);
		findViewById(R.id.btn6).setOnClickListener(listener);
		findViewById(R.id.btn7).setOnClickListener(listener);
		findViewById(R.id.btn8).setOnClickListener(listener);
		findViewById(R.id.btn9).setOnClickListener(listener);
		findViewById(R.id.btnplus).setOnClickListener(listener);
		findViewById(R.id.btnminus).setOnClickListener(listener);
		findViewById(R.id.btnmultiply).setOnClickListener(listener);
		findViewById(R.id.btndiv).setOnClickListener(listener);
		findViewById(R.id.btndot).setOnClickListener(listener);
		findViewById(R.id.btnplusminus).setOnClickListener(listener);
		findViewById(R.id.btnzero).setOnClickListener(listener);
		findViewById(R.id.btndzero).setOnClickListener(listener);
		findViewById(R.id.btnequal).setOnClickListener(listener);
		findViewById(R.id.btnclear).setOnClickListener(listener);
		findViewById(R.id.btnbackspace).setOnClickListener(listener);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Check the saved pref and if the theme is different then
		// restart this activity
		SharedPreferences sharedPreferences = getSharedPreferences(
				"UHC_Prefrences", Context.MODE_PRIVATE);

		int AppTheme = sharedPreferences.getInt("THEME_TYPE", 0);

		// The theme stored in preferences changed while this activity was in the background, so
		// the activity is recreated to apply it.
		if (theme != AppTheme) {

			// The new copy keeps the start value, and its result goes on to this one's caller.
			startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
			finish();
		}
	}

	/**
	 * Operator strings carry surrounding spaces so the history reads like "2 + 3". They must equal
	 * the KeypadButton texts compared in evaluateResult, otherwise the operation is not applied.
	 * An unknown id maps to "0".
	 */
	private String getTextValueFromButtonInput(int resourceId) {
		String result = "0";
		switch (resourceId) {
		case R.id.btnequal:
			result = "=";
			break;
		case R.id.btnbackspace:
			result = "<-";
			break;
		case R.id.btnclear:
			result = "C";
			break;
		case R.id.btn1:
			result = "1";
			break;
		case R.id.btn2:
			result = "2";
			break;
		case R.id.btn3:
			result = "3";
			break;
		case R.id.btn4:
			result = "4";
			break;
		case R.id.btn5:
			result = "5";
			break;
		case R.id.btn6:
			result = "6";
			break;
		case R.id.btn7:
			result = "7";
			break;
		case R.id.btn8:
			result = "8";
			break;
		case R.id.btn9:
			result = "9";
			break;
		case R.id.btnzero:
			result = "0";
			break;
		case R.id.btndzero:
			result = "00";
			break;
		case R.id.btnplusminus:
			result = "+/-";
			break;
		case R.id.btndiv:
			result = " / ";
			break;
		case R.id.btnmultiply:
			result = " * ";
			break;
		case R.id.btnminus:
			result = " - ";
			break;
		case R.id.btnplus:
			result = " + ";
			break;

		}
		return result;
	}

	private void ProcessKeypadInput(View k) {
		String buttonText = getTextValueFromButtonInput(k.getId());
		String currentInput = userInputText.getText().toString();
		int userInputLength = currentInput.length();
		int inputId = k.getId();

		switch (inputId) {
		case R.id.btnclear: {
			userInputText.setText("0");
			clearStacks();
			resetInput = false;
		}
			break;
		case R.id.btnbackspace: {
			// Backspace does nothing right after an operator, because the display then shows a
			// result rather than typed input.
			if (resetInput)
				return;

			// Deleting the last character leaves "0" rather than an empty display.
			if (userInputLength - 1 < 1)
				userInputText.setText("0");
			else {
				userInputText.setText(currentInput.subSequence(0,
						userInputLength - 1));
			}
		}
			break;
		case R.id.btnplusminus:
			// Input is not equal to 0
			if (userInputLength > 0 && !currentInput.equals("0")) {
				// if the current input starts with -, we will take substring
				// from 1
				// which will omit the - symbol thus making in a positive number

				if (currentInput.charAt(0) == '-')
					userInputText.setText(currentInput.subSequence(1,
							userInputLength));
				else
					// else we will simple append a - symbol in front of it.
					userInputText.setText("-" + currentInput);
			}
			break;
		case R.id.btndot: {
			// After an operator or "=", a dot starts a fresh "0." operand.
			if (hasFinalResult || resetInput) {
				userInputText.setText("0.");
				resetInput = false;
				hasFinalResult = false;
			} else {
				if (currentInput.contains(mDecimalSeperator))
					return;

				userInputText.append(mDecimalSeperator);
			}
		}
			break;
		// All the operations start here
		case R.id.btndiv:
		case R.id.btnmultiply:
		case R.id.btnminus:
		case R.id.btnplus: {
			// resetInput means the previous key was an operator, so the previous operator is
			// popped from both stacks and the new one replaces it.
			if (resetInput) {
				// Turns out user has pressed an operation key twice.
				// We will just pop the last two
				// inputs
				if (!mInputStack.empty() || !mOperationStack.empty()) {
					mInputStack.pop();
					mOperationStack.pop();
				}
			} else {
				// I have a negative number input.
				// I will wrap it around brackets before putting it on the
				// stack. This will make it look
				// AND
				// I will treat is as a negative number at the time of
				// evaluation
				if (currentInput.charAt(0) == '-')
					mInputStack.add("(" + currentInput + ")");
				else
					mInputStack.add(currentInput);
				// The operation stack gets the bare value, for example "-3", which BigDecimal can
				// parse. The input stack gets "(-3)", which is for display only.
				mOperationStack.add(currentInput);
			}

			mInputStack.add(buttonText);
			mOperationStack.add(buttonText);

			dumpInputStack();

			// With four entries, for example ["2", " + ", "3", " * "], the pair is folded to ["5",
			// " * "]. With fewer entries the result is null, so after the first operator the
			// display shows "0".
			String result = evaluateResult(false);
			// We have number, operation and then another number on the stack
			if (result != null) {
				// We had already calculated a result. user can continue the
				// operation
				userInputText.setText(result);
			} else
				userInputText.setText("0");

			// next button input should either trigger an evaluation or just
			// reset the input
			resetInput = true;
		}
			break;
		case R.id.btnequal: {
			// Without a pending operation, "=" does nothing.
			if (mOperationStack.size() == 0)
				break;
			else {
				mInputStack.add(currentInput);
				mOperationStack.add(currentInput);

				dumpInputStack();
				String result = evaluateResult(true);
				// The stacks are cleared even when evaluation fails. A failed evaluation, such as
				// division by zero, leaves the display and flags unchanged.
				clearStacks();

				if (result != null) {
					userInputText.setText(result);
					resetInput = false;
					hasFinalResult = true;
				}
			}
		}
			break;
		default:
			if (Character.isDigit(buttonText.charAt(0))) {
				// Replacing "0" or "00" avoids leading zeros. Input typed after an operator or a
				// final result starts a new operand.
				if (currentInput.equals("0") || currentInput.equals("00")
						|| resetInput || hasFinalResult) {
					userInputText.setText(buttonText);
					resetInput = false;
					hasFinalResult = false;
				} else {
					userInputText.append(buttonText);
					resetInput = false;
				}
			}
			break;
		}
	}

	private void clearStacks() {
		mInputStack.clear();
		mOperationStack.clear();
		mStackText.setText("");
	}

	/**
	 * Shows the history as one line, for example "2 + (-3) * ".
	 */
	private void dumpInputStack() {
		Iterator<String> iter = mInputStack.iterator();
		StringBuilder inputLogText = new StringBuilder();
		while (iter.hasNext()) {
			inputLogText.append(iter.next());
		}
		mStackText.setText(inputLogText.toString());
	}

	private String evaluateResult(boolean isFinalResult) {
		String result = null;

		// An intermediate evaluation needs number, operation, number and the
		// next operation on the stack; a final one needs number, operation
		// and number.
		if (!isFinalResult && mOperationStack.size() != 4) {
			// The size must be exactly 4 for an intermediate result and exactly 3 for a final one.
			// Any other size yields null and leaves the stacks as they are.
			return null;
		}

		if (isFinalResult && mOperationStack.size() != 3) {
			return null;
		}

		String leftOperand, operator, rightOperand, nextOperator;
		leftOperand = mOperationStack.get(0);
		operator = mOperationStack.get(1);
		rightOperand = mOperationStack.get(2);

		// An intermediate evaluation also holds the operator that follows
		if (!isFinalResult)
			nextOperator = mOperationStack.get(3);
		else
			nextOperator = null;

		try {
			BigDecimal bdResult = BigDecimal.ZERO;
			BigDecimal left = new BigDecimal(leftOperand);
			BigDecimal right = new BigDecimal(rightOperand);
			// DECIMAL64 keeps 16 significant digits with half-even rounding, so 1 / 3 gives
			// 0.3333333333333333.
			if (operator.equals(KeypadButton.DIV.getText()))
				bdResult = left.divide(right, MathContext.DECIMAL64);
			else if (operator.equals(KeypadButton.MULTIPLY.getText()))
				bdResult = left.multiply(right, MathContext.DECIMAL64);
			else if (operator.equals(KeypadButton.PLUS.getText()))
				bdResult = left.add(right, MathContext.DECIMAL64);
			else if (operator.equals(KeypadButton.MINUS.getText()))
				bdResult = left.subtract(right, MathContext.DECIMAL64);

			// An operator that matches none of the four leaves the result as "0". The plain form
			// shows 100 / 0.01 as "10000", not "1E+4", which onBackPressed would return as "0".
			result = bdResult.toPlainString();
			if (result != null) {
				// reset all the state and start fresh; an intermediate result
				// is kept together with the pending operation
				mOperationStack.clear();
				// An intermediate result is kept with its pending operator so that the next
				// operand can follow it.
				if (!isFinalResult) {
					mOperationStack.add(result);
					mOperationStack.add(nextOperator);
				}
			}
		}

		// A failed evaluation, such as a division by zero or a lone "-" operand, drops the whole
		// chain, so the next entries start a fresh one rather than piling onto the stacks.
		catch (NumberFormatException e) {
			clearStacks();
		}
		catch (ArithmeticException ae) {
			clearStacks();
		}

		return result;
	}

	private boolean isNumeric(String str) {
		// Digits are required on both sides of a dot, so "5." does not match.
		return str.matches("-?\\d+(\\.\\d+)?"); // match a number with optional
													// '-' and decimal.
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		String result = userInputText.getText().toString();
		if (result != null) {
			// A trailing dot is removed before the check, so "12." is returned as "12".
			if (result.endsWith(mDecimalSeperator)) {
				result = result.replace(mDecimalSeperator, "");
			}
		}
		// Any text that is not a plain number, such as "-" or an exponent form, is returned as
		// "0". The result is always reported as RESULT_OK.
		if (isNumeric(result))
			resultIntent.putExtra("Calculator_Result", result);
		else
			resultIntent.putExtra("Calculator_Result", "0");
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	private class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			ProcessKeypadInput(v);
		}
	}

}// end class
