/*
 * Resumes a multi-step StateMachine call. invokeSuspend stores the outcome, sets the label's high
 * bit and re-enters runMultiStep with this object and three null arguments.
 */
package coroutines;

import L2.c_2;

import java.io.File;
import java.util.List;

public final class MultiStepContinuation extends c_2 {
    public Object result;
    public String name;
    public File targetFile;
    public Object outcome;
    public int label;
    public List items;
    public File sourceFile;
    /**
     * Receiver whose runMultiStep is re-entered on every resume; it is final, so it is fixed at
     * construction.
     */
    public final StateMachine stateMachine;

    public MultiStepContinuation(StateMachine stateMachine, c_2 continuationImpl) {
        super(continuationImpl);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.outcome = outcome;
        // high bit flags that the call resumes through this continuation
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.runMultiStep(this, null, null, null);
    }
}
