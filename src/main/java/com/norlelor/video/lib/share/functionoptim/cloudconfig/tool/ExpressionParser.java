package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Evaluates integer arithmetic strings in three steps: tokenize, toPostfix, then evaluate.
 */
public class ExpressionParser {

    /**
     * Consecutive digits form one number token; whitespace ends a number and is skipped, and every
     * other character becomes its own one-character token. Example: "12+3*(4-1)" gives [12, +, 3, *, (, 4, -, 1, )].
     */
    public ArrayList<String> tokenize(String strExpr){
        ArrayList<String> alInf = new ArrayList<>();
        String strNum ="";

        for(int i = 0; i < strExpr.length(); i++) {

            if (Character.isDigit(strExpr.charAt(i))) {
                strNum = strNum + strExpr.charAt(i);
            } else {
                if (strNum != "")
                    alInf.add(strNum);

                if (!Character.isWhitespace(strExpr.charAt(i)))
                    alInf.add(strExpr.charAt(i) + "");
                strNum = "";
            }
        }

        if (strNum != ""){
            alInf.add(strNum);
        }

        return alInf;
    }

    /**
     * 解析 表达式
     *
     * @param infix
     * @return
     */

    public ArrayList<String> toPostfix(ArrayList<String> infix)  {
        // Numbers go straight to the output and operators wait on the stack. The example above
        // becomes [12, 3, 4, 1, -, *, +]. On any exception, such as a ')' with no '(' before it,
        // the tokens emitted so far are returned.
        ArrayList<String> outList = new ArrayList<>();

        Stack<String> stack = new Stack<>();

        try {
            for(int i = 0; i < infix.size(); i++){
                String next = infix.get(i);

                if(Character.isDigit(next.charAt(0))) {
                    outList.add(infix.get(i));
                }
                else{
                    switch (next.charAt(0)) {
                        case '(':
                            stack.push(infix.get(i));
                            break;
                        case ')':
                            while (!stack.peek().equals("(")) {
                                outList.add(stack.pop());
                            }
                            stack.pop();
                            break;
                        default:
                            // Pops while the stacked operator ranks at or above the new one, so
                            // equal ranks run left to right: 8-3-2 becomes 8 3 - 2 -, giving 3.
                            while (!stack.isEmpty() && takesPrecedence(stack.peek(), infix.get(i))) {
                                outList.add(stack.pop());
                            }
                            stack.push(infix.get(i));
                            break;
                    }
                }
            }

            while (!stack.isEmpty()) {
                outList.add(stack.pop());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return outList;
    }

    public Integer evaluate(ArrayList<String> postfix){

        Stack<Integer> stack = new Stack<>();

        for(int i = 0; i < postfix.size(); i++){
            char st = postfix.get(i).charAt(0);
            if(Character.isDigit(st)) {
                stack.push(StringUtils.parseInt(postfix.get(i)));
            }else{
                // The first pop is the right operand: [8, 3, -] yields 8-3=5. Division truncates
                // and throws ArithmeticException on a zero divisor; an unknown operator pushes 0.
                Integer op1 = stack.pop();
                Integer op2 = stack.pop();
                Integer result = 0;

                switch (postfix.get(i).charAt(0)){
                    case '*':
                        result = op2 * op1;
                        break;
                    case '/':
                        result = op2 / op1;
                        break;
                    case '+':
                        result = op2 + op1;
                        break;
                    case '-':
                        result = op2 - op1;
                        break;
                }
                stack.push(result);
            }
        }
        return stack.pop();
    }

    /**
     * True when A ranks at or above B; * and / outrank + and -.
     */
    public static boolean takesPrecedence(String A, String B){
        return("*".equals(A) && ("/".equals(B) || "*".equals(B) || "+".equals(B) || "-".equals(B))) ||
                ("/".equals(A) && ("/".equals(B) || "*".equals(B) || "+".equals(B) || "-".equals(B))) ||
                ("+".equals(A) && ("+".equals(B) || "-".equals(B))) ||
                ("-".equals(A) && ("+".equals(B) || "-".equals(B)));
    }

}
