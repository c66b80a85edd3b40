{"status":"success"}
