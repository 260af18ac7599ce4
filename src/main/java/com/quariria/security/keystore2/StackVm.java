/*
 * Interprets one opcode per call of execute against a small fixed-size machine made of five
 * parallel typed arrays of 15 slots that share a single top index. Pushing an int and pushing an
 * object therefore advance the same counter, and a slot counts as an int or an object only by
 * which array an opcode reads. The operand stack grows from slot 0, while slots 9 to 14 hold
 * constructor arguments and a saved object that opcodes push, replace and reread. The caller feeds
 * values in through inputValue and stackStep and reads results back from flag and poppedValue
 * after each call. Opcode 1 must run before opcodes 2 and 13, which read from the cursor it sets.
 */
package com.quariria.security.keystore2;

/**
 * Stack machine that runs one opcode per call. Slots 9 to 12 of the object stack hold the
 * constructor arguments, slot 13 of the int stack the optional int argument, and slot 14 of
 * the object stack a saved value.
 */
public class StackVm {

    /**
     * Integer operands; each slot index is shared with the same index in the other arrays, so the
     * array an opcode reads decides whether a slot is treated as an int or an object.
     */
    private final int[] intStack;
    private final long[] longStack;
    private final float[] floatStack;
    private final double[] doubleStack;
    /**
     * Object operands and argument slots; opcodes that drop an object write null into its slot so
     * the array stops referring to it.
     */
    private final Object[] objectStack;
    /**
     * Index of the next free slot for every typed array at once; pushes store at stackTop and then
     * increment, pops decrement first. The operand stack must stay below slot 9 for the argument
     * slots to keep their values.
     */
    private int stackTop;
    /**
     * Forward read cursor for opcodes 2 and 13; it starts at -1, so opcode 1 must set it before
     * either runs, or the first read throws ArrayIndexOutOfBoundsException.
     */
    private int readIndex;
    public long longSlot;
    public double doubleSlot;
    public float floatSlot;
    public long longTemp;
    public double doubleTemp;
    public float floatTemp;
    /**
     * Object supplied by the caller; opcode 5 pushes it and opcode 23 makes it the only stack
     * entry.
     */
    public Object inputValue;
    /**
     * Receives an object taken off the stack by opcodes 2 and 16, for the caller to read after
     * execute returns.
     */
    public Object poppedValue;
    /**
     * Slot count set by the caller; opcode 1 drops this many slots and opcode 11 pushes it as an
     * int.
     */
    public int stackStep;
    /**
     * Result channel for tests and pops: 1 or 0 from comparisons and null checks, or a raw int
     * from opcodes 13, 20 and 25.
     */
    public int flag;

    /**
     * Fills object slots 9 to 12 with the arguments and int slot 13 with param5; the other
     * constructors leave omitted slots null and int slot 13 at 0, which is what opcodes such as 3,
     * 49, 50 and 80 then push.
     */
    public StackVm(Object param1, Object param2, Object param3, Object param4, int param5) {
        this.intStack = new int[15];
        this.longStack = new long[15];
        this.floatStack = new float[15];
        this.doubleStack = new double[15];
        this.objectStack = new Object[15];
        this.objectStack[9] = param1;
        this.objectStack[10] = param2;
        this.objectStack[11] = param3;
        this.objectStack[12] = param4;
        this.intStack[13] = param5;
        // Both stacks start empty at slot 0.
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Same layout without the int argument, so opcode 80 pushes 0 from int slot 13.
     */
    public StackVm(Object param1, Object param2, Object param3, Object param4) {
        this.intStack = new int[15];
        this.longStack = new long[15];
        this.floatStack = new float[15];
        this.doubleStack = new double[15];
        this.objectStack = new Object[15];
        this.objectStack[9] = param1;
        this.objectStack[10] = param2;
        this.objectStack[11] = param3;
        this.objectStack[12] = param4;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Slot 12 stays null, so opcodes 50, 56, 57 and 81 push null in its place.
     */
    public StackVm(Object param1, Object param2, Object param3) {
        this.intStack = new int[15];
        this.longStack = new long[15];
        this.floatStack = new float[15];
        this.doubleStack = new double[15];
        this.objectStack = new Object[15];
        this.objectStack[9] = param1;
        this.objectStack[10] = param2;
        this.objectStack[11] = param3;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Slots 11 and 12 stay null; opcodes that push them, such as 49 or 55, push null.
     */
    public StackVm(Object param1, Object param2) {
        this.intStack = new int[15];
        this.longStack = new long[15];
        this.floatStack = new float[15];
        this.doubleStack = new double[15];
        this.objectStack = new Object[15];
        this.objectStack[9] = param1;
        this.objectStack[10] = param2;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Only slot 9 is filled; pushes of slots 10 to 12 yield null until opcode 61, 113 or 127
     * stores into slot 10 or 11.
     */
    public StackVm(Object param1) {
        this.intStack = new int[15];
        this.longStack = new long[15];
        this.floatStack = new float[15];
        this.doubleStack = new double[15];
        this.objectStack = new Object[15];
        this.objectStack[9] = param1;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Runs a single instruction. Returns 0 for known opcodes and the opcode itself otherwise.
     */
    public int execute(int param1) {
        // Each case reads its operands from the top of the shared stack and leaves its result
        // there or in a public field. Unknown opcodes change nothing and return the opcode itself;
        // opcode 0 also falls to the default and so returns 0 like a handled opcode.
        switch (param1) {
            case 1:
                // Drops stackStep slots without clearing them and points readIndex at the lowest
                // dropped slot, so later opcodes 2 and 13 read the dropped values from the bottom
                // up. For example stackTop 5 and stackStep 2 give stackTop 3 and readIndex 3.
                this.stackTop -= this.stackStep;
                this.readIndex = this.stackTop;
                return 0;
            case 2:
                // Takes the object at readIndex, clears that slot and advances the cursor, so
                // repeated calls return successive dropped objects in push order.
                this.poppedValue = this.objectStack[this.readIndex];
                this.objectStack[this.readIndex++] = null;
                return 0;
            case 3:
                // Pushes argument slots 9 then 10, leaving slot 10's object on top.
                this.objectStack[this.stackTop++] = this.objectStack[9];
                this.objectStack[this.stackTop++] = this.objectStack[10];
                return 0;
            case 4:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                return 0;
            case 5:
                this.objectStack[this.stackTop++] = this.inputValue;
                return 0;
            case 6:
                // Duplicates the top object: the new slot takes the object from the slot just
                // below it.
                this.stackTop++;
                this.objectStack[this.stackTop - 1] = this.objectStack[this.stackTop - 2];
                return 0;
            case 7:
                // Constant pushes like this one write only the int array; the object entry of the
                // new slot keeps whatever it last held.
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 8:
                // Pops the divisor and replaces the dividend with the remainder, which takes the
                // dividend's sign, so -7 and 3 give -1; a zero divisor throws ArithmeticException.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                return 0;
            case 9:
                // Pops the top object and nulls its slot so the stack no longer holds the
                // reference.
                this.objectStack[--this.stackTop] = null;
                return 0;
            case 10:
                // No stack change; the break reaches the final return 0.
                break;
            case 11:
                // Pushes the current stackStep, then leaves through the break and the final
                // return.
                this.intStack[this.stackTop++] = this.stackStep;
                break;
            case 12:
                // Adds 5 to the top int and duplicates the sum: a top of 10 becomes two slots of
                // 15.
                this.intStack[this.stackTop++] = 5;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                this.stackTop++;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            case 13:
                // Reads the int at readIndex into flag and advances the cursor; unlike opcode 2 it
                // leaves the slot's contents in place.
                this.flag = this.intStack[this.readIndex++];
                return 0;
            case 14:
                // Replaces the top int with its remainder modulo 128, so 300 becomes 44 and -5
                // stays -5 because the remainder keeps the dividend's sign.
                this.intStack[this.stackTop++] = 128;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                return 0;
            case 15:
                --this.stackTop;
                // Pops an int and sets flag to 1 exactly when it was zero.
                this.flag = this.intStack[this.stackTop] == 0 ? 1 : 0;
                return 0;
            case 16:
                // Copies the top object into poppedValue and nulls its slot without lowering
                // stackTop, so the slot stays on the stack holding null.
                this.poppedValue = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                return 0;
            case 17:
                // Pushes an object slot holding null.
                this.objectStack[this.stackTop++] = null;
                return 0;
            case 18:
                // Adds 25 to the top int and duplicates the result: 1 becomes 26, 26.
                this.intStack[this.stackTop++] = 25;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                this.stackTop++;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            case 19:
                this.intStack[this.stackTop++] = 38;
                this.intStack[this.stackTop++] = 0;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] / this.intStack[this.stackTop];
                return 0;
            case 20:
                // Pops the top int and stores it unchanged in flag.
                this.flag = this.intStack[--this.stackTop];
                return 0;
            case 21:
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 22:
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 23:
                // Clears every object slot below stackTop, from the top down, then restarts the
                // stack with inputValue as its only entry; int slots keep their old contents.
                for (int index = this.stackTop - 1; index >= 0; --index) {
                    this.objectStack[index] = null;
                }

                this.stackTop = 0;
                this.objectStack[this.stackTop++] = this.inputValue;
                return 0;
            case 24:
                // Replaces the top int with its remainder modulo 2: 7 gives 1 and -7 gives -1.
                this.intStack[this.stackTop++] = 2;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                return 0;
            case 25:
                // Copies the top int into flag without popping it, so the value stays available to
                // later opcodes.
                this.flag = this.intStack[this.stackTop - 1];
                return 0;
            case 26:
                this.intStack[this.stackTop++] = 75;
                return 0;
            case 27:
                // Adds the top two ints, duplicates the sum and pushes 128 over it: 3 and 4 leave
                // 7, 7, 128.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                this.stackTop++;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 28:
                --this.stackTop;
                // Pops an int and sets flag to 1 when it is nonzero, the opposite test to opcode
                // 15.
                this.flag = this.intStack[this.stackTop] != 0 ? 1 : 0;
                return 0;
            case 29:
                this.intStack[this.stackTop++] = 85;
                return 0;
            case 30:
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 31:
                // Integer division truncates toward zero, so -7 and 2 give -3; a zero divisor
                // throws ArithmeticException.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] / this.intStack[this.stackTop];
                return 0;
            case 32:
                this.intStack[this.stackTop++] = 49;
                return 0;
            case 33:
                this.intStack[this.stackTop++] = 15;
                return 0;
            case 34: {
                // Pops an object, clearing its slot, and sets flag to 1 when it was null.
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.flag = value == null ? 1 : 0;
                return 0;
            }
            case 35:
                // Pushes null and then argument slot 9, so slot 9's object ends on top.
                this.objectStack[this.stackTop++] = null;
                this.objectStack[this.stackTop++] = this.objectStack[9];
                return 0;
            case 36: {
                // Pops two objects and sets flag to 1 when they are different references; this is
                // an identity test, so two equal but distinct objects still give 1.
                this.stackTop -= 2;
                Object first = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object second = this.objectStack[this.stackTop + 1];
                this.objectStack[this.stackTop + 1] = null;
                this.flag = first != second ? 1 : 0;
                return 0;
            }
            case 37:
                this.intStack[this.stackTop++] = 2;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                this.objectStack[--this.stackTop] = null;
                return 0;
            case 38:
                // Adds 49 to the top int in place, without duplicating: 1 becomes 50.
                this.intStack[this.stackTop++] = 49;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 39:
                // Duplicates the top int; the index stackTop + 1 - 2 is the slot just below the
                // new one.
                this.intStack[this.stackTop] = this.intStack[this.stackTop + 1 - 2];
                ++this.stackTop;
                return 0;
            case 40:
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 41:
                // Pushes 2 and then 3 as two separate int slots, 3 on top.
                this.intStack[this.stackTop++] = 2;
                this.intStack[this.stackTop++] = 3;
                return 0;
            case 42:
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] << this.intStack[this.stackTop];
                this.objectStack[--this.stackTop] = null;
                return 0;
            case 43:
                // Adds 27 to the top int in place.
                this.intStack[this.stackTop++] = 27;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 44:
                // Duplicates the top int and pushes 128 above it: 200 leaves 200, 200, 128.
                ++this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 45:
                this.intStack[this.stackTop++] = 25;
                return 0;
            case 46:
                // Pops the top int and adds it into the one below.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 47:
                this.intStack[this.stackTop++] = 76;
                return 0;
            case 48:
                this.intStack[this.stackTop++] = 46;
                return 0;
            case 49:
                // Pushes argument slots 10 and 11, slot 11 on top.
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 50:
                // Pushes argument slot 12 as an object and then the int 1 in the next slot.
                this.objectStack[this.stackTop++] = this.objectStack[12];
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 51:
                // Pushes 2 and 2, then takes their remainder, so the net effect is one new int
                // slot holding 0.
                this.intStack[this.stackTop++] = 2;
                this.intStack[this.stackTop++] = 2;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                return 0;
            case 52:
                // Adds 3 to the top int and duplicates the sum.
                this.intStack[this.stackTop++] = 3;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                this.stackTop++;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            case 53:
                this.intStack[this.stackTop++] = 31;
                return 0;
            case 54:
                this.objectStack[this.stackTop++] = this.objectStack[10];
                return 0;
            case 55:
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 56:
                this.objectStack[this.stackTop++] = this.objectStack[12];
                return 0;
            case 57:
                // Pushes argument slots 11 and 12 and then the int 2, three slots in all.
                this.objectStack[this.stackTop++] = this.objectStack[11];
                this.objectStack[this.stackTop++] = this.objectStack[12];
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 58:
                this.intStack[this.stackTop++] = 57;
                return 0;
            case 59:
                // Pushes argument slots 9, 10 and 11 in that order.
                this.objectStack[this.stackTop++] = this.objectStack[9];
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 60:
                this.intStack[this.stackTop++] = 4;
                return 0;
            case 61: {
                // Pops the top object into argument slot 10, replacing the constructor value;
                // later pushes of slot 10 by opcodes 3, 49, 54 and 81 see the new object.
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[10] = value;
                return 0;
            }
            case 62: {
                // Pops an object and sets flag to 1 when it was non-null, the opposite test to
                // opcode 34.
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.flag = value != null ? 1 : 0;
                return 0;
            }
            case 63: {
                // swap the two topmost objects
                Object upper = this.objectStack[this.stackTop - 1];
                // Stack height does not change: [Y, X] with X on top becomes [X, Y].
                this.objectStack[this.stackTop - 1] = null;
                Object lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                return 0;
            }
            case 64: {
                // copy the topmost object below the one beneath it
                this.stackTop++;
                Object upper = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = upper;
                Object lower = this.objectStack[this.stackTop - 3];
                this.objectStack[this.stackTop - 3] = null;
                this.objectStack[this.stackTop - 2] = lower;
                this.objectStack[this.stackTop - 3] = upper;
                return 0;
            }
            case 65: {
                // With [array, A] on top, pushes 0, moves A up a slot and writes 0 as the int
                // below it, giving [array, 0, A]; the store then pops all three and sets array[0]
                // to A. A target that is not an Object[] throws ClassCastException, and an element
                // of the wrong runtime type throws ArrayStoreException.
                this.intStack[this.stackTop++] = 0;
                Object moved = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = moved;
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1];
                this.stackTop -= 3;
                Object target = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object[] array = (Object[]) target;
                int index = this.intStack[this.stackTop + 1];
                Object element = this.objectStack[this.stackTop + 2];
                this.objectStack[this.stackTop + 2] = null;
                array[index] = element;
                return 0;
            }
            case 66:
                this.intStack[this.stackTop++] = 9;
                return 0;
            case 67: {
                // Expects [bytes, i]: pops the index, replaces the byte array with its
                // sign-extended element and pushes 1, so an element of -1 leaves -1, 1. An index
                // outside the array throws ArrayIndexOutOfBoundsException.
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop++] = 1;
                return 0;
            }
            case 68:
                // Subtracts and narrows to byte range: 100 minus -100 is 200, stored as -56.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        (byte) (this.intStack[this.stackTop - 1] - this.intStack[this.stackTop]);
                return 0;
            case 69:
                this.intStack[this.stackTop++] = 30;
                return 0;
            case 70: {
                // Replaces [bytes, i] with the element at index i, sign-extended to int.
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                return 0;
            }
            case 71:
                // Negates and narrows to byte, so -128 negates to 128 and wraps back to -128.
                this.intStack[this.stackTop - 1] = (byte) -this.intStack[this.stackTop - 1];
                return 0;
            case 72:
                this.intStack[this.stackTop++] = 22;
                return 0;
            case 73: {
                // Like opcode 70, loads the element at the popped index in place of the array.
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            }
            case 74: {
                // Loads the element at the fixed index 35 of the array on top; a shorter array
                // throws ArrayIndexOutOfBoundsException.
                this.intStack[this.stackTop++] = 35;
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                return 0;
            }
            case 75:
                // Pops the subtrahend and subtracts it from the int below, with no narrowing.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] - this.intStack[this.stackTop];
                return 0;
            case 76:
                // Narrows the top int to byte range: 200 becomes -56 and 300 becomes 44.
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            case 77:
                this.intStack[this.stackTop++] = 5;
                return 0;
            case 78: {
                // store the top object into the array below it at the given index
                this.stackTop -= 3;
                Object target = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object[] array = (Object[]) target;
                int index = this.intStack[this.stackTop + 1];
                Object element = this.objectStack[this.stackTop + 2];
                this.objectStack[this.stackTop + 2] = null;
                array[index] = element;
                return 0;
            }
            case 79: {
                // Swaps the top two objects, pushes null and swaps again: [Y, X] becomes [X, null,
                // Y].
                Object upper = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                Object lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                this.objectStack[this.stackTop++] = null;
                upper = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                return 0;
            }
            case 80: {
                // The left index is evaluated before the right side, so stackTop - 2 there names
                // the old top; this duplicates the top object, pops the copy into slot 14 and
                // pushes int slot 13. Opcode 100 rereads slot 14, so it sees null until this runs.
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop - 2];
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[14] = value;
                this.intStack[this.stackTop++] = this.intStack[13];
                return 0;
            }
            case 81:
                // Pushes argument slots 10 and 12, skipping 11.
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[12];
                return 0;
            case 82: {
                // Inserts an int 0 beneath the top object: [A] becomes [0, A], the same
                // rearrangement that opens opcode 65 but with no store.
                this.intStack[this.stackTop++] = 0;
                Object moved = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = moved;
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1];
                return 0;
            }
            case 83:
                this.intStack[this.stackTop++] = 60;
                return 0;
            case 84: {
                // Loads the element at the fixed index 22 of the array on top.
                this.intStack[this.stackTop++] = 22;
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            }
            case 85:
                // Duplicates the top object, by the same left-first index evaluation as opcode 80,
                // and pushes an int 0 above the copy.
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 86: {
                // Swaps and then pops, which removes the object second from the top: [Y, X]
                // becomes [X].
                Object upper = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                Object lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                this.objectStack[--this.stackTop] = null;
                return 0;
            }
            case 87:
                this.intStack[this.stackTop++] = 3;
                return 0;
            case 88: {
                // Performs opcode 64's duplication and then swaps the top two: [Y, X] becomes [X,
                // Y, X] and then [X, X, Y].
                this.stackTop++;
                Object upper = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = upper;
                Object lower = this.objectStack[this.stackTop - 3];
                this.objectStack[this.stackTop - 3] = null;
                this.objectStack[this.stackTop - 2] = lower;
                this.objectStack[this.stackTop - 3] = upper;
                upper = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                return 0;
            }
            case 89: {
                // Exchanges an object with the int above it without changing height: [A, i]
                // becomes [i, A].
                Object moved = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = moved;
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1];
                return 0;
            }
            case 90: {
                // Swaps the top two objects and pushes an int 1: [Y, X] becomes [X, Y, 1].
                Object upper = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                Object lower = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = lower;
                this.objectStack[this.stackTop - 2] = upper;
                this.intStack[this.stackTop++] = 1;
                return 0;
            }
            case 91: {
                // Duplicates the top object beneath an int: [i, X] becomes [X, i, X], with the int
                // copied up one slot.
                this.stackTop++;
                Object moved = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = moved;
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.objectStack[this.stackTop - 3] = moved;
                return 0;
            }
            case 92: {
                // Exchanges an int with the object above it: [i, X] becomes [X, i], the reverse of
                // opcode 89.
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                Object moved = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 2] = moved;
                return 0;
            }
            case 93: {
                // Loads element 30 of the array on top and negates it without narrowing, so -128
                // becomes 128.
                this.intStack[this.stackTop++] = 30;
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            }
            case 94:
                this.intStack[this.stackTop++] = 18;
                return 0;
            case 95: {
                // Loads element 35 of the array on top.
                this.intStack[this.stackTop++] = 35;
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            }
            case 96: {
                // Loads element 20 of the array on top.
                this.intStack[this.stackTop++] = 20;
                --this.stackTop;
                Object bytes = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] =
                        ((byte[]) bytes)[this.intStack[this.stackTop]];
                return 0;
            }
            case 97: {
                // Stores like opcode 78, then pushes a copy of the object that sat just below the
                // array: [W, array, i, element] ends as [W, W] after array[i] is set to element.
                this.stackTop -= 3;
                Object target = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object[] array = (Object[]) target;
                int index = this.intStack[this.stackTop + 1];
                Object element = this.objectStack[this.stackTop + 2];
                this.objectStack[this.stackTop + 2] = null;
                array[index] = element;
                this.objectStack[this.stackTop] = this.objectStack[this.stackTop + 1 - 2];
                ++this.stackTop;
                return 0;
            }
            case 98:
                // Duplicates the top object and pushes an int 2 above it.
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 99: {
                // Moves the top object below the two beneath it: [Z, Y, X] becomes [X, Z, Y], by a
                // three-deep duplicate followed by dropping the extra top copy.
                this.stackTop++;
                Object upper = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = upper;
                Object middle = this.objectStack[this.stackTop - 3];
                this.objectStack[this.stackTop - 3] = null;
                this.objectStack[this.stackTop - 2] = middle;
                Object lower = this.objectStack[this.stackTop - 4];
                this.objectStack[this.stackTop - 4] = null;
                this.objectStack[this.stackTop - 3] = lower;
                this.objectStack[this.stackTop - 4] = upper;
                this.objectStack[--this.stackTop] = null;
                return 0;
            }
            case 100:
                // Pushes the saved slot 14, set by opcode 80, and then argument slot 11.
                this.objectStack[this.stackTop++] = this.objectStack[14];
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 101: {
                // Expects [array, A, i]: swaps the object and the int into [array, i, A] and then
                // stores, so with i = 2 this sets array[2] to A and pops all three.
                Object moved = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = moved;
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1];
                this.stackTop -= 3;
                Object target = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object[] array = (Object[]) target;
                int index = this.intStack[this.stackTop + 1];
                Object element = this.objectStack[this.stackTop + 2];
                this.objectStack[this.stackTop + 2] = null;
                array[index] = element;
                return 0;
            }
            case 102:
                // Subtracts 1 and narrows to byte, so -128 wraps to 127.
                this.intStack[this.stackTop++] = 1;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] - this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            case 103:
                // Negates the top int with no narrowing; the int minimum stays negative because
                // its negation overflows to itself.
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            case 104:
                // ORs in 26 and narrows to byte: 0 gives 26, and 230 gives 254, narrowed to -2.
                this.intStack[this.stackTop++] = 26;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] | this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = (byte) this.intStack[this.stackTop - 1];
                return 0;
            case 105:
                // Replaces the top object with null without changing the stack height.
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.objectStack[this.stackTop++] = null;
                return 0;
            case 106:
                // Pushes two int slots both holding 2.
                this.intStack[this.stackTop++] = 2;
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 107:
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                this.objectStack[--this.stackTop] = null;
                return 0;
            case 108:
                this.intStack[this.stackTop++] = 37;
                return 0;
            case 109:
                this.intStack[this.stackTop++] = 3;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] - this.intStack[this.stackTop];
                this.objectStack[--this.stackTop] = null;
                return 0;
            case 110:
                this.intStack[this.stackTop++] = 5;
                return 0;
            case 111:
                // Pushes 5 and then 3, 3 on top.
                this.intStack[this.stackTop++] = 5;
                this.intStack[this.stackTop++] = 3;
                return 0;
            case 112:
                // Unsigned right shift fills with zeros, so -8 shifted by 28 gives 15; only the
                // low five bits of the shift count are used.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] >>> this.intStack[this.stackTop];
                return 0;
            case 113: {
                // Pops the top object into argument slot 11, which opcodes 49, 55, 57, 59 and 100
                // push afterwards.
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[11] = value;
                return 0;
            }
            case 114:
                // Adds 9 to the top int in place.
                this.intStack[this.stackTop++] = 9;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 115:
                // Duplicates the top int and replaces the copy with its remainder modulo 128: 300
                // leaves 300, 44.
                this.intStack[this.stackTop] = this.intStack[this.stackTop + 1 - 2];
                ++this.stackTop;
                this.intStack[this.stackTop++] = 128;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] % this.intStack[this.stackTop];
                return 0;
            case 116:
                // Adds 33 to the top int in place.
                this.intStack[this.stackTop++] = 33;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 117:
                this.intStack[this.stackTop++] = 95;
                return 0;
            case 118:
                // Adds the top two ints and duplicates the sum: 3 and 4 leave 7, 7.
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                this.intStack[this.stackTop] = this.intStack[this.stackTop + 1 - 2];
                ++this.stackTop;
                return 0;
            case 119:
                this.intStack[this.stackTop++] = 83;
                return 0;
            case 120:
                // Pops two ints and sets flag to 1 when they are equal, 0 otherwise.
                this.stackTop -= 2;
                this.flag =
                        this.intStack[this.stackTop] == this.intStack[this.stackTop + 1] ? 1 : 0;
                return 0;
            case 121:
                // Adds 93 to the top int in place; the sum is not narrowed.
                this.intStack[this.stackTop++] = 93;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            case 122:
                this.intStack[this.stackTop++] = 71;
                return 0;
            case 123:
                // Pushes 3 and 4 and multiplies them, so the net effect is one new int slot
                // holding 12.
                this.intStack[this.stackTop++] = 3;
                this.intStack[this.stackTop++] = 4;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] * this.intStack[this.stackTop];
                return 0;
            case 124:
                this.intStack[this.stackTop++] = 121;
                return 0;
            case 125:
                this.intStack[this.stackTop++] = 26;
                return 0;
            case 126:
                this.intStack[this.stackTop++] = 62;
                return 0;
            case 127: {
                // Duplicates the top object, pops the copy into argument slot 10 and pushes an int
                // 1, so the original object stays on the stack beneath the 1.
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop - 2];
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[10] = value;
                this.intStack[this.stackTop++] = 1;
                return 0;
            }
            case 128:
                // Adds 121 to the top int without narrowing: 10 becomes 131.
                this.intStack[this.stackTop++] = 121;
                --this.stackTop;
                this.intStack[this.stackTop - 1] =
                        this.intStack[this.stackTop - 1] + this.intStack[this.stackTop];
                return 0;
            default:
                // Leaves the machine untouched and hands the opcode back to the caller.
                return param1;
        }

        // Reached only through the breaks in opcodes 10 and 11.
        return 0;
    }
}
