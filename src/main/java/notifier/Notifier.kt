package notifier

import storage.FileStoreImpl

/** The download manager's own event relay. */
class Notifier : FileStoreImpl()
