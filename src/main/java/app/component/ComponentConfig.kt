package app.component

/** The configuration of a configurable player component. */
interface ComponentConfig
