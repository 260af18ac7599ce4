package com.gto.tee.agentlibrary.proxy;

/**
 * Stand-in for the GTO TEE agent's install progress (not served): the step the agent reports
 * while it installs the TA.
 */
public enum ProgressState {
    INSTALLING
}
